/*
 * Tests five int values together.
 */
package media;

public interface RangePredicate {
    boolean matches(int first, int second, int third, int fourth, int fifth);
}
