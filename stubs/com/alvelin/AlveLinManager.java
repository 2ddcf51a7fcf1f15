// Stand-in for the AlveLin ad SDK: the server that ads are taken from.
package com.alvelin;

public class AlveLinManager {
	/** 0 = 正式服务器, 1 = 测试服务器, as in InitActivity's server spinner. */
	public static int testMode;
}
