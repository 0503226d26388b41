package com.ixtetra.util;

/**
 * One weekly message: dayofweek as java.util.Calendar counts it (1 = Sunday ... 7 = Saturday),
 * hour (0-23) and minute of the local time.
 */
public class NotifyMsg
{
	public int dayofweek;
	public int hour;
	public int min;
	public String msg;
	
	public NotifyMsg(int dayofweek, int hour, int min, String msg)
	{
		this.dayofweek = dayofweek;
		this.hour = hour;
		this.min = min;
		this.msg = msg;
	}
}
