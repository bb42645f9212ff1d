/*
 * Runtime-retained field annotation that carries a single resource id, so reflection can read it
 * to bind a view or layout.
 */
package com.midaza.lib.base.view.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于绑定资源文件控件
 * usage
 *
 * @ViewInject(id = R.id.iv_dongzaion)
 * @ViewInject(id = R.layout.item_test2)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
}
