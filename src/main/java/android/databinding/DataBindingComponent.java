package android.databinding;

/** Stands for the data-binding compiler's output: no instance binding adapters, so no getters. */
public interface DataBindingComponent {
}
