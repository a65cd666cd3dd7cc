package androidx.databinding;

/**
 * The component interface the data binding compiler generates for an app; empty, as no binding
 * adapter here is an instance method.
 */
public interface DataBindingComponent {
}
