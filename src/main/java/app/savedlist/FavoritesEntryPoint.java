package app.savedlist;

import com.quatetra.core.ui.savedlist.FavoritesFragment;

/**
 * BaseFavoritesListFragment casts the result of generatedComponent() to this to inject FavoritesFragment.
 */
public interface FavoritesEntryPoint {
   void injectFavoritesFragment(FavoritesFragment fragment);
}
