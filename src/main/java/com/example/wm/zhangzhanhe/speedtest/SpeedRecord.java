/*
 * Holds one speed test result as text fields. It is Serializable so that HistoryStore can write
 * lists of it.
 */
package com.example.wm.zhangzhanhe.speedtest;

import java.io.Serializable;

public class SpeedRecord implements Serializable {
	public String date, downloadSpeed;
	public String uploadSpeed, name;
}
