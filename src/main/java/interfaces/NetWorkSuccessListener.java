/*
 * Callback that receives a successful network result as one item plus a list.
 */
package interfaces;

import java.util.List;

public interface NetWorkSuccessListener<T> {
    void getSuccess(T data, List<T> list);
}
