/*
 * Helpers that walk Swing component trees. find does a depth-first search of a container's
 * descendants and returns the first component of a type that passes a predicate; labelEndingWith,
 * combo, click and waitForWindow all build on it. waitForWindow polls the showing windows for
 * about ten seconds. click and onEdt run work on the event dispatch thread and return only after
 * that work has run, so a test's next check sees its effects.
 */
package elrotro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/* Finds the program's windows and components as a user sees them, and clicks on the event thread. */
final class SwingFinder {

    /**
     * The method makes 100 tries 100 ms apart, about 10 s in all. A showing window that is itself
     * of the type is returned; otherwise the first matching component inside it is returned.
     */
    static <T extends Component> T waitForWindow(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    T found = type.isInstance(window) ? type.cast(window) : find(window, type, c -> true);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Each child is tested before its own children, in component order, so the first match in
        // that order wins. The root itself is never tested, and null means nothing matched.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JLabel labelEndingWith(Container root, String text) {
        // Labels whose text is null are skipped, so endsWith is never called on null.
        return find(root, JLabel.class, label -> label.getText() != null && label.getText().endsWith(text));
    }

    // the combo box that offers this item
    @SuppressWarnings("unchecked")
    static JComboBox<String> combo(Container root, String item) {
        return find(root, JComboBox.class, box -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                // Items are compared with equals, and a box with no items never matches.
                if (item.equals(box.getItemAt(i))) {
                    return true;
                }
            }
            return false;
        });
    }

    static void click(Container root, String text) throws Exception {
        // If no button has this text, button is null, and the method reference throws a
        // NullPointerException at once because it needs a non-null target.
        AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeLater(button::doClick);
        // An empty task is queued behind the click. The event thread runs queued tasks in order,
        // so once this returns the click and its listeners have run.
        onEdt(() -> null);
    }

    /**
     * invokeAndWait throws an Error when called from the event thread itself, so this helper is
     * for test threads only.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // A checked or runtime exception from the callable is caught on the event thread
                // and rethrown to the caller below, instead of being wrapped by invokeAndWait.
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }
}
