/*
 * The constant is a compile-time constant, inlined into any class that reads it.
 */
package entity;

public class RequestCoder {
	// 搜索的请求码
	public static final int START_SEARCH = 101;
}
