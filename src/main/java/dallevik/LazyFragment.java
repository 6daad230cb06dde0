package dallevik;

/**
 * The lazy-loading base fragment for this package's BaseLazyFragment; the work is done in
 * views.LazyFragment.
 */
public abstract class LazyFragment extends views.LazyFragment {
}
