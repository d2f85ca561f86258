package app.di;

import app.dashboard.filter.DashboardEntryPoint;
import app.dashboard.filter.FragmentEntryPoint;
import app.dashboard.filter.SkillsPopupEntryPoint;
import app.details.DetailsEntryPoint;
import app.injection.apply.ApplyFragmentEntryPoint;
import app.injection.zenbevex.ZenbeVexEntryPoint;
import app.migration.MigrationEntryPoint;
import app.offers.cards.OffersCardsEntryPoint;
import app.offers.list.OffersListEntryPoint;
import app.profile.base.ProfileEntryPoint;
import app.profile.documents.state.DocumentsInjector;
import app.profile.personaldata.PersonalDataInjector;
import app.profile.settings.SettingsInjector;
import app.profile.settings.imprint.ImprintInjector;
import app.profile.settings.privacy.PrivacyInjector;
import app.savedlist.DeletedEntryPoint;
import app.savedlist.FavoritesEntryPoint;
import app.splashscreen.SplashscreenEntryPoint;
import app.zenbevex.edit.JobAlertEditEntryPoint;
import app.zenbevex.offersresult.JobAlertOffersResultEntryPoint;
import com.quatetra.core.ui.profile.skills.SkillsInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import profile.settings.tracking.TrackingInjector;

/**
 * A fragment's component: the view model factory and the injection of every Hilt fragment, each
 * through the entry point its base class casts the component to.
 */
public abstract class FragmentComponentBase implements FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    FragmentEntryPoint, SplashscreenEntryPoint, DashboardEntryPoint, JobAlertEditEntryPoint,
    ImprintInjector, TrackingInjector, SkillsPopupEntryPoint, OffersListEntryPoint,
    PrivacyInjector, OffersCardsEntryPoint, DocumentsInjector, PersonalDataInjector,
    SettingsInjector, ApplyFragmentEntryPoint, ProfileEntryPoint, MigrationEntryPoint,
    JobAlertOffersResultEntryPoint, DetailsEntryPoint, ZenbeVexEntryPoint, SkillsInjector,
    FavoritesEntryPoint, DeletedEntryPoint {
}
