/*
 * Implemented by the fragment component; DocumentsBaseFragment.inject() calls it.
 */
package app.profile.documents.state;

import com.quatetra.core.ui.profile.documents.DocumentsFragment;

public interface DocumentsInjector {
	void injectDocumentsFragment(DocumentsFragment documentsFragment);
}
