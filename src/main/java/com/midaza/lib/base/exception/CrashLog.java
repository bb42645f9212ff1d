package com.midaza.lib.base.exception;

import com.midaza.lib.base.db.Property;

import java.io.Serializable;

/**
 * One uncaught exception: when it happened and its whole trace. Stored in ComLibBaseDbHelper.
 */
public class CrashLog implements Serializable {
	private static final long serialVersionUID = 1L;

	@Property(type = "INTEGER")
	private long time;
	private String content;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
