/*
 * Contract for a pool that hands out, takes back and bulk-returns instances.
 */
package unnamed;

interface ObjectPool<T> {
    T acquire();

    boolean release(T instance);

    void releaseAll(T[] instances, int count);
}
