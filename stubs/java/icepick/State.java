// Stand-in for icepick.State of the Icepick runtime (not served): marks the fields that the
// checked-in X$$Icepick classes save and restore.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
