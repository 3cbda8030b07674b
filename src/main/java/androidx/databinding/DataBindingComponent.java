package androidx.databinding;

/**
 * The app's binding component. The app declares no binding adapters as instance methods, so the
 * component has nothing to supply; the binding classes pass it through to DataBindingUtil.
 */
public interface DataBindingComponent {
}
