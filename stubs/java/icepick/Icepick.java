// Stand-in for the Icepick runtime (frankiesardo:icepick, not served): saves and restores @State
// fields by running the checked-in X$$Icepick helper of the target's class or nearest superclass.
package icepick;

import android.os.Bundle;

public final class Icepick {

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.save(target, state);
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.restore(target, state);
        }
    }

    // The helper of a class chains to its superclass's helper itself, so the nearest one is enough.
    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injectorFor(T target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getName() + "$$Icepick";
            try {
                return (Injector.Object<T>) Class.forName(name, true, type.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // this class has no @State fields of its own: look at its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + name, e);
            }
        }
        return null;
    }
}
