// Stand-in for icepick.Bundler of the Icepick runtime (not served): the checked-in X$$Icepick
// classes name it only as the value type of their (empty) bundler maps.
package icepick;

public interface Bundler<T> {
}
