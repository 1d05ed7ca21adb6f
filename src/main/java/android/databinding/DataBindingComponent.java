package android.databinding;

/**
 * The app's binding component, which the data binding runtime takes in every inflate and bind
 * call. The app's bindings call only static binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
