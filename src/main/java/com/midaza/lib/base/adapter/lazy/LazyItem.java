/*
 * Describes one menu entry. The one-argument constructor makes a type_invalid header that has only
 * a name. The two-argument constructor makes a type_normal entry that opens an activity class.
 * setRunnable attaches a chainable action that runs on click when no class is set.
 */
package com.midaza.lib.base.adapter.lazy;

import android.app.Activity;

public class LazyItem
{

    public static final int type_invalid = -1;
    public static final int type_normal  = 0;

    private int type;
    private String name;
    private Class<? extends Activity> clazz;
    private Runnable runnable;

    public LazyItem(String name)
    {
        this.name = name;
        type = type_invalid;
    }


    public LazyItem(String name, Class<? extends Activity> clazz)
    {
        type = type_normal;
        this.name = name;
        this.clazz = clazz;
    }

    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public Class<? extends Activity> getClazz()
    {
        return clazz;
    }

    public Runnable getRunnable()
    {
        return runnable;
    }

    public LazyItem setRunnable(Runnable runnable)
    {
        this.runnable = runnable;
        return this;
    }

}
