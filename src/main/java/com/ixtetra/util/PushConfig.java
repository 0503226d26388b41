package com.ixtetra.util;

/**
 * The push schedule of res/txt/msgpush.txt: its title, shown as each notification's title, and
 * its messages.
 */
public class PushConfig
{
	public String name;
	public NotifyMsg[] msgs;
}
