/*
 * Receives either a typed result or an error message string.
 */
package entity;

public interface ICallback<T> {

	void onSucceed(T result);

	void onFail(String errMsg);

}
