/*
 * Wires the app's object graph: one application-wide component lazily builds and caches Retrofit
 * instances, Retrofit service proxies, Room databases, SharedPreferences files and the wrappers
 * over them. Nested inner classes for the retained, view-model, activity, fragment and service
 * scopes reach those cached objects through AppComponent.this. Each cached object lives in a
 * volatile field that starts as a MemoizedSentinel and is filled once under double-checked
 * locking, and getters call one another, so asking for one object first builds whatever it depends
 * on. View models are built on demand by SwitchingProvider, chosen by an integer id, and found by
 * fully qualified class name through the map from getHiltViewModelMap and the name set from
 * getHiltInternalFactoryFactory. Repositories and use cases are created fresh on each request but
 * sit on the shared databases, services and preferences.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import com.quatetra.core.JobApplication;
import com.quatetra.core.data.network.InternalTrackerService;
import com.quatetra.core.data.network.JobSearchService;
import com.quatetra.core.data.network.MobileService;
import com.quatetra.core.data.network.SubscribeSearchService;
import com.quatetra.core.data.network.SuggestionService;
import com.quatetra.core.database.migration.MigrationDatabase;
import com.quatetra.core.database.offers.OffersDatabase;
import com.quatetra.core.database.searches.SavedSearchDatabase;
import com.quatetra.core.database.skills.SkillsDatabase;
import com.quatetra.core.services.MessagingService;
import com.quatetra.core.ui.MainActivity;
import com.quatetra.core.ui.MainViewModel;
import com.quatetra.core.ui.apply.ApplyFragment;
import com.quatetra.core.ui.apply.ApplyViewModel;
import com.quatetra.core.ui.dashboard.DashboardFragment;
import com.quatetra.core.ui.dashboard.DashboardViewModel;
import com.quatetra.core.ui.dashboard.SkillsPopupFragment;
import com.quatetra.core.ui.dashboard.SkillsPopupViewModel;
import com.quatetra.core.ui.details.DetailsFragment;
import com.quatetra.core.ui.details.DetailsViewModel;
import com.quatetra.core.ui.zenbevex.ZenbeVexFragment;
import com.quatetra.core.ui.zenbevex.ZenbeVexViewModel;
import com.quatetra.core.ui.zenbevex.edit.JobAlertEditFragment;
import com.quatetra.core.ui.zenbevex.edit.JobAlertEditViewModel;
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultFragment;
import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultViewModel;
import com.quatetra.core.ui.migration.MigrationFragment;
import com.quatetra.core.ui.migration.MigrationViewModel;
import com.quatetra.core.ui.offerscards.OffersCardsFragment;
import com.quatetra.core.ui.offerscards.OffersCardsViewModel;
import com.quatetra.core.ui.offerslist.OffersListFragment;
import com.quatetra.core.ui.offerslist.OffersListViewModel;
import com.quatetra.core.ui.profile.ProfileFragment;
import com.quatetra.core.ui.profile.ProfileViewModel;
import com.quatetra.core.ui.profile.documents.DocumentsFragment;
import com.quatetra.core.ui.profile.documents.DocumentsViewModel;
import com.quatetra.core.ui.profile.personaldata.PersonalDataFragment;
import com.quatetra.core.ui.profile.personaldata.PersonalDataViewModel;
import com.quatetra.core.ui.profile.settings.SettingsFragment;
import com.quatetra.core.ui.profile.settings.SettingsViewModel;
import com.quatetra.core.ui.profile.settings.imprint.ImprintFragment;
import com.quatetra.core.ui.profile.settings.imprint.ImprintViewModel;
import com.quatetra.core.ui.profile.settings.privacy.PrivacyFragment;
import com.quatetra.core.ui.profile.settings.privacy.PrivacyViewModel;
import com.quatetra.core.ui.profile.settings.tracking.TrackingFragment;
import com.quatetra.core.ui.profile.settings.tracking.TrackingViewModel;
import com.quatetra.core.ui.profile.skills.SkillsFragment;
import com.quatetra.core.ui.profile.skills.SkillsViewModel;
import com.quatetra.core.ui.savedlist.DeletedFragment;
import com.quatetra.core.ui.savedlist.DeletedViewModel;
import com.quatetra.core.ui.savedlist.FavoritesFragment;
import com.quatetra.core.ui.savedlist.FavoritesViewModel;
import com.quatetra.core.ui.splashscreen.SplashscreenFragment;
import com.quatetra.core.ui.splashscreen.SplashscreenViewModel;

import app.analytics.GatedTracker;
import app.analytics.InternalTracker;
import app.analytics.Tracker;
import app.cache.migration.MigrationDao;
import app.cache.offer.OfferDao;
import app.cache.search.SavedSearchDao;
import app.data.skill.SkillDao;
import app.di.module.ApiEndpoints;
import app.di.module.ApiKeys;
import app.di.module.CookieJarHolder;
import app.di.module.CookieStore;
import app.di.module.SignedUrlClient;
import app.di.module.TokenStore;
import app.data.repository.OffersRepository;
import app.data.repository.PersonalDataPrefs;
import app.data.repository.PrefsHolder;
import app.data.repository.SearchRepository;
import app.data.repository.SkillsRepository;
import app.data.repository.TrackerIdPrefs;
import app.data.repository.TrackingPrefs;
import app.data.repository.UtilitiesPrefs;
import app.dashboard.filter.LocationFilterFragment;
import app.migration.CoroutineUtils;
import app.usecases.GetUserIdUseCase;
import app.usecases.InitInternalTrackerUseCase;
import app.usecases.JobSearchUseCase;
import app.usecases.JobSuggestionUseCase;
import app.usecases.LocationSuggestionUseCase;
import app.usecases.OfferDataUseCase;
import app.usecases.OffersDetailsUseCase;
import app.usecases.OffersSubscribedUseCase;
import app.usecases.OffersUseCase;
import app.usecases.PostInternalTrackerEventUseCase;
import app.usecases.PostInternalTrackerOfferUseCase;
import app.usecases.ProfileStrength;
import app.usecases.RegisterDeviceUseCase;
import app.usecases.SaveFileUseCase;
import app.usecases.SubscribeSearchUseCase;
import app.usecases.SubscribeSearchUseCase2;
import app.usecases.UnsubscribeSearchUseCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * One instance holds every application-wide cached object and the module objects used to build
 * them. The inner classes are not static, so each scope built from this component reads and fills
 * these same fields rather than keeping copies of its own.
 */
public final class AppComponent extends ApplicationComponentBase {
  // Lazily created singletons; a MemoizedSentinel value marks one that has not been created yet.
  public volatile Object retrofit = new MemoizedSentinel();

  /**
   * Filled by getSuggestionService from getRetrofit. Every JobSuggestionUseCase and
   * LocationSuggestionUseCase built in this component wraps this one service.
   */
  public volatile Object suggestionService = new MemoizedSentinel();

  /**
   * The single "Quatetra" SharedPreferences object. Each prefs wrapper getter calls
   * getQuatetraPrefs inside its own lock, so this field is filled before the first wrapper is
   * published.
   */
  public volatile Object quatetraPrefs = new MemoizedSentinel();

  public volatile Object settingsRepository = new MemoizedSentinel();

  /**
   * TrackingPrefs shared by the GatedTracker, the InternalTracker and TrackingViewModel, so all
   * three see one set of tracking settings.
   */
  public volatile Object analyticsRepository = new MemoizedSentinel();

  public volatile Object analyticsTracker = new MemoizedSentinel();

  /**
   * Room database named "skills", created on the first getSkillsRepository call and then reused by
   * every SkillsRepository.
   */
  public volatile Object skillsDatabase = new MemoizedSentinel();

  /**
   * Room database named "searches", created on the first getSavedSearchRepository call and shared
   * by every SearchRepository.
   */
  public volatile Object savedSearchDatabase = new MemoizedSentinel();

  /**
   * TrackerIdPrefs over the shared preferences, used only as an input to the InternalTracker.
   */
  public volatile Object internalTrackerRepository = new MemoizedSentinel();

  /**
   * Retrofit built by networkModule with the application Context; only InternalTrackerService is
   * created from it.
   */
  public volatile Object apiRetrofit = new MemoizedSentinel();

  public volatile Object internalTrackerService = new MemoizedSentinel();

  /**
   * The single InternalTracker handed to view models as internalTracker; building it also creates
   * TrackingPrefs, TrackerIdPrefs and InternalTrackerService if they are not cached yet.
   */
  public volatile Object internalTrackerHelper = new MemoizedSentinel();

  /**
   * Retrofit from retrofitModule.provideJobSearchRetrofit, used only for JobSearchService.
   */
  public volatile Object jobSearchRetrofit = new MemoizedSentinel();

  public volatile Object jobSearchService = new MemoizedSentinel();

  /**
   * Offers database supplied by databaseModule, shared by every OffersRepository.
   */
  public volatile Object offersDatabase = new MemoizedSentinel();

  public volatile Object prefsStore = new MemoizedSentinel();

  /**
   * Retrofit from retrofitModule.provideDefaultRetrofit; MobileService and SubscribeSearchService
   * are both created from it.
   */
  public volatile Object defaultRetrofit = new MemoizedSentinel();

  public volatile Object mobileService = new MemoizedSentinel();

  public volatile Object subscribeSearchService = new MemoizedSentinel();

  /**
   * The "prefs" SharedPreferences file, filled only while a PrefsHolder is being injected.
   */
  public volatile Object prefs = new MemoizedSentinel();

  /**
   * The "JWApp" SharedPreferences file, also filled only through injectPreferenceBundle.
   */
  public volatile Object appPrefs = new MemoizedSentinel();

  /**
   * Room database named "favs", opened only for the MigrationDao that goes into PrefsHolder.
   */
  public volatile Object migrationDatabase = new MemoizedSentinel();

  /**
   * The single PrefsHolder shared by MainViewModel and MigrationViewModel.
   */
  public volatile Object preferenceBundle = new MemoizedSentinel();

  /**
   * Source of the Context and Application passed through CoroutineUtils.provideContext and
   * provideApplication wherever a file, database or view model needs one.
   */
  public final ApplicationContextModule applicationModule;

  /**
   * Of type SignedUrlClient; supplies Gson and three of the four Retrofit instances cached here.
   */
  public final SignedUrlClient retrofitModule;

  public final TokenStore appModule;

  public final ApiEndpoints analyticsModule;

  /**
   * Of type CookieStore; read only in getOffersRepository, where it builds the offers database
   * from the application Context.
   */
  public final CookieStore databaseModule;

  /**
   * Of type CookieJarHolder; read only in getApiRetrofit.
   */
  public final CookieJarHolder networkModule;

  public final ApiKeys migrationModule;

  /**
   * Only stores the module objects; nothing is built here, so every cached object is created on
   * the first call to its getter. The parameters come in a different order from the field
   * declarations, so a caller must pass the modules positionally in exactly this order.
   */
  public AppComponent(ApiEndpoints analyticsModule, ApplicationContextModule applicationModule,
      ApiKeys migrationModule, CookieStore databaseModule, CookieJarHolder networkModule,
      SignedUrlClient retrofitModule, TokenStore appModule,
      ModuleHolder moduleHolder) {
    this.applicationModule = applicationModule;
    this.retrofitModule = retrofitModule;
    this.appModule = appModule;
    this.analyticsModule = analyticsModule;
    this.databaseModule = databaseModule;
    this.networkModule = networkModule;
    this.migrationModule = migrationModule;
  }

  /**
   * Double-checked lazy creation. Once the field holds a service, the unlocked read returns it at
   * once. Otherwise the method locks the sentinel itself, re-reads the field, and only the first
   * thread through creates the service; threads that waited then see the stored service. Each
   * field has its own sentinel, so building one object does not block getters for unrelated ones.
   */
  public static SuggestionService getSuggestionService(AppComponent appComponentImpl) {
    Object local = appComponentImpl.suggestionService;
    if (local instanceof MemoizedSentinel) {
      // The lock is the sentinel object, not the component. After the field is replaced no thread
      // takes this lock again, so the lock only matters while the service does not exist.
      synchronized (local) {
        local = appComponentImpl.suggestionService;
        if (local instanceof MemoizedSentinel) {
          local = appComponentImpl.getRetrofit().create(SuggestionService.class);
          // Throws IllegalStateException if, while create() was running, a recursive call already
          // stored a different object in this field. Without recursion the field still holds the
          // sentinel and the check passes.
          DoubleCheck.reentrantCheck(appComponentImpl.suggestionService, local);
          // The volatile write publishes the finished service. It must come after creation, so a
          // thread that reads the field without the lock never sees a half-built object.
          appComponentImpl.suggestionService = local;
        }
      }
    }
    return (SuggestionService) local;
  }

  /**
   * Same pattern as getSuggestionService, but over getJobSearchRetrofit, so these calls go through
   * a different Retrofit. OffersUseCase, OffersSubscribedUseCase, OfferDataUseCase and a
   * JobSearchUseCase are all built over this one service.
   */
  public static JobSearchService getJobSearchService(AppComponent appComponentImpl) {
    Object local = appComponentImpl.jobSearchService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.jobSearchService;
        if (local instanceof MemoizedSentinel) {
          local = appComponentImpl.getJobSearchRetrofit().create(JobSearchService.class);
          DoubleCheck.reentrantCheck(appComponentImpl.jobSearchService, local);
          appComponentImpl.jobSearchService = local;
        }
      }
    }
    return (JobSearchService) local;
  }

  /**
   * Returns the PersonalDataPrefs singleton, backed by the shared "Quatetra" preferences.
   */
  public static PersonalDataPrefs getSettingsRepository(AppComponent appComponentImpl) {
    Object local = appComponentImpl.settingsRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.settingsRepository;
        if (local instanceof MemoizedSentinel) {
          PersonalDataPrefs instance = new PersonalDataPrefs();
          local = instance;
          // Assigned before the volatile write below, so any thread that reads the field gets a
          // PersonalDataPrefs whose sharedPreferences is already set. Moving this after
          // publication would let another thread see the field still null. It also nests locks:
          // this field's lock is held while getQuatetraPrefs() may take its own.
          instance.sharedPreferences = appComponentImpl.getQuatetraPrefs();
          DoubleCheck.reentrantCheck(appComponentImpl.settingsRepository, local);
          appComponentImpl.settingsRepository = local;
        }
      }
    }
    return (PersonalDataPrefs) local;
  }

  /**
   * Created from getDefaultRetrofit, the same Retrofit that backs SubscribeSearchService. It
   * reaches view models through RegisterDeviceUseCase inside getSavedSearchUseCase, and through
   * OffersDetailsUseCase for MigrationViewModel.
   */
  public static MobileService getMobileService(AppComponent appComponentImpl) {
    Object local = appComponentImpl.mobileService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.mobileService;
        if (local instanceof MemoizedSentinel) {
          local = appComponentImpl.getDefaultRetrofit().create(MobileService.class);
          DoubleCheck.reentrantCheck(appComponentImpl.mobileService, local);
          appComponentImpl.mobileService = local;
        }
      }
    }
    return (MobileService) local;
  }

  /**
   * Returns the UtilitiesPrefs singleton, backed by the same "Quatetra" preferences object as the
   * other prefs wrappers.
   */
  public static UtilitiesPrefs getPrefsStore(AppComponent appComponentImpl) {
    Object local = appComponentImpl.prefsStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.prefsStore;
        if (local instanceof MemoizedSentinel) {
          UtilitiesPrefs instance = new UtilitiesPrefs();
          local = instance;
          // Assigned before the volatile write below, as in getSettingsRepository, so no thread
          // can read a UtilitiesPrefs whose preferences are still unset. This nests the
          // quatetraPrefs lock inside this field's lock.
          instance.sharedPreferences = appComponentImpl.getQuatetraPrefs();
          DoubleCheck.reentrantCheck(appComponentImpl.prefsStore, local);
          appComponentImpl.prefsStore = local;
        }
      }
    }
    return (UtilitiesPrefs) local;
  }

  /**
   * One service feeds SubscribeSearchUseCase, SubscribeSearchUseCase2 and
   * UnsubscribeSearchUseCase, which are each newly created per view model.
   */
  public static SubscribeSearchService getSubscribeSearchService(AppComponent appComponentImpl) {
    Object local = appComponentImpl.subscribeSearchService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.subscribeSearchService;
        if (local instanceof MemoizedSentinel) {
          local = appComponentImpl.getDefaultRetrofit().create(SubscribeSearchService.class);
          DoubleCheck.reentrantCheck(appComponentImpl.subscribeSearchService, local);
          appComponentImpl.subscribeSearchService = local;
        }
      }
    }
    return (SubscribeSearchService) local;
  }

  /**
   * Returns the one Tracker that many view models receive as analytics. It is a GatedTracker over
   * TrackingPrefs, so on a first call the locks nest in this order: this field, then
   * analyticsRepository, then quatetraPrefs. Locks are taken from a dependent toward its
   * dependency, and a new dependency should keep that direction.
   */
  public static Tracker getAnalyticsTracker(AppComponent appComponentImpl) {
    Object local = appComponentImpl.analyticsTracker;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.analyticsTracker;
        if (local instanceof MemoizedSentinel) {
          TrackingPrefs analyticsRepository = appComponentImpl.getAnalyticsRepository();
          local = new GatedTracker(analyticsRepository);
          DoubleCheck.reentrantCheck(appComponentImpl.analyticsTracker, local);
          appComponentImpl.analyticsTracker = local;
        }
      }
    }
    return (Tracker) local;
  }

  /**
   * Builds one InternalTracker from two prefs wrappers and three use cases. Creating it can nest
   * this lock around the locks of analyticsRepository, internalTrackerRepository,
   * internalTrackerService and apiRetrofit.
   */
  public static InternalTracker getInternalTrackerHelper(AppComponent appComponentImpl) {
    Object local = appComponentImpl.internalTrackerHelper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.internalTrackerHelper;
        if (local instanceof MemoizedSentinel) {
          TrackingPrefs analyticsRepository = appComponentImpl.getAnalyticsRepository();
          TrackerIdPrefs internalTrackerRepository = appComponentImpl.getInternalTrackerRepository();
          // getInternalTrackerService is called three times here but creates the service only on
          // the first call, so the init, event and offer use cases share one
          // InternalTrackerService.
          InitInternalTrackerUseCase initUseCase =
              new InitInternalTrackerUseCase(appComponentImpl.getInternalTrackerService());
          PostInternalTrackerEventUseCase postEventUseCase =
              new PostInternalTrackerEventUseCase(appComponentImpl.getInternalTrackerService());
          PostInternalTrackerOfferUseCase postOfferUseCase =
              new PostInternalTrackerOfferUseCase(appComponentImpl.getInternalTrackerService());
          local = new InternalTracker(analyticsRepository, internalTrackerRepository, initUseCase,
              postEventUseCase, postOfferUseCase);
          DoubleCheck.reentrantCheck(appComponentImpl.internalTrackerHelper, local);
          appComponentImpl.internalTrackerHelper = local;
        }
      }
    }
    return (InternalTracker) local;
  }

  /**
   * Creates the PrefsHolder and fills it through injectPreferenceBundle while still holding this
   * field's lock. It is therefore published only after all three of its fields are set, and the
   * locks for "prefs", "JWApp" and "favs" are nested inside this one.
   */
  public static PrefsHolder getPreferenceBundle(AppComponent appComponentImpl) {
    Object local = appComponentImpl.preferenceBundle;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appComponentImpl.preferenceBundle;
        if (local instanceof MemoizedSentinel) {
          PrefsHolder instance = new PrefsHolder();
          local = instance;
          appComponentImpl.injectPreferenceBundle(instance);
          DoubleCheck.reentrantCheck(appComponentImpl.preferenceBundle, local);
          appComponentImpl.preferenceBundle = local;
        }
      }
    }
    return (PrefsHolder) local;
  }

  /**
   * Returns a new builder on each call. The caller must pass a non-null Service before build().
   */
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(null);
  }

  /**
   * Each call gives a builder for a fresh retained component, and each such component keeps its
   * own lifecycle cache.
   */
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder(null);
  }

  /**
   * Instance-method form of the static getters, with the same locking but reading fields on this.
   * Called directly by getAnalyticsTracker, getInternalTrackerHelper and TrackingViewModel's
   * provider.
   */
  public final TrackingPrefs getAnalyticsRepository() {
    Object local = analyticsRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = analyticsRepository;
        if (local instanceof MemoizedSentinel) {
          TrackingPrefs instance = new TrackingPrefs();
          local = instance;
          instance.sharedPreferences = getQuatetraPrefs();
          DoubleCheck.reentrantCheck(analyticsRepository, local);
          analyticsRepository = local;
        }
      }
    }
    return (TrackingPrefs) local;
  }

  /**
   * Lazily built instance behind SuggestionService. retrofitModule.provideGson() is evaluated again
   * here, in getJobSearchRetrofit() and in getApiRetrofit(). Its result is held in no field, so each
   * of the three gets its own.
   */
  public final Retrofit getRetrofit() {
    Object local = retrofit;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = retrofit;
        if (local instanceof MemoizedSentinel) {
          // provideGson runs inside the lock, so a Gson is built only when this Retrofit is
          // actually created.
          local = retrofitModule.provideRetrofit(retrofitModule.provideGson());
          DoubleCheck.reentrantCheck(retrofit, local);
          retrofit = local;
        }
      }
    }
    return (Retrofit) local;
  }

  /**
   * Opens the "Quatetra" file once. The same SharedPreferences object goes to PersonalDataPrefs,
   * UtilitiesPrefs, TrackingPrefs, TrackerIdPrefs and every SkillsRepository, so they all share
   * one key space.
   */
  public final SharedPreferences getQuatetraPrefs() {
    Object local = quatetraPrefs;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = quatetraPrefs;
        if (local instanceof MemoizedSentinel) {
          // The Context comes from the application module, so the file is opened against the
          // application-wide Context and lives as long as this component.
          Context context = CoroutineUtils.provideContext(applicationModule);
          // Mode 0 is Context.MODE_PRIVATE. The file is opened once; later callers get the cached
          // object from the field.
          local = context.getSharedPreferences("Quatetra", 0);
          DoubleCheck.reentrantCheck(quatetraPrefs, local);
          quatetraPrefs = local;
        }
      }
    }
    return (SharedPreferences) local;
  }

  /**
   * Fills the three fields of a PrefsHolder from three more lazily cached objects: the "prefs"
   * file, the "JWApp" file and the "favs" database. Each has its own sentinel lock, and they are
   * taken one after another, not nested in each other. Returns the same instance it was given,
   * which lets getPreferenceBundle fill it before publishing it.
   */
  public final PrefsHolder injectPreferenceBundle(PrefsHolder instance) {
    getQuatetraPrefs();
    Object prefsLocal = prefs;
    if (prefsLocal instanceof MemoizedSentinel) {
      synchronized (prefsLocal) {
        prefsLocal = prefs;
        if (prefsLocal instanceof MemoizedSentinel) {
          // Same double-checked pattern as the top-level getters, written inline because this
          // object is needed only here.
          Context context = CoroutineUtils.provideContext(applicationModule);
          // This file and "JWApp" are separate from "Quatetra". PrefsHolder is the only holder of
          // these two shown here.
          prefsLocal = context.getSharedPreferences("prefs", 0);
          DoubleCheck.reentrantCheck(prefs, prefsLocal);
          prefs = prefsLocal;
        }
      }
    }
    // Set as soon as the "prefs" file is available, before the "JWApp" file or the database is
    // created.
    instance.migrationPreferences = (SharedPreferences) prefsLocal;
    Object appPrefsLocal = appPrefs;
    if (appPrefsLocal instanceof MemoizedSentinel) {
      synchronized (appPrefsLocal) {
        appPrefsLocal = appPrefs;
        if (appPrefsLocal instanceof MemoizedSentinel) {
          Context context = CoroutineUtils.provideContext(applicationModule);
          // Mode 0 is private mode, as for the other files. This object is cached in appPrefs and
          // goes to migrationPreferencesChannel.
          appPrefsLocal = context.getSharedPreferences("JWApp", 0);
          DoubleCheck.reentrantCheck(appPrefs, appPrefsLocal);
          appPrefs = appPrefsLocal;
        }
      }
    }
    instance.migrationPreferencesChannel = (SharedPreferences) appPrefsLocal;
    Object databaseLocal = migrationDatabase;
    if (databaseLocal instanceof MemoizedSentinel) {
      synchronized (databaseLocal) {
        databaseLocal = migrationDatabase;
        if (databaseLocal instanceof MemoizedSentinel) {
          Context context = CoroutineUtils.provideContext(applicationModule);
          // build() returns the database object for the file "favs"; Room opens the file on first
          // use, not here.
          databaseLocal = (MigrationDatabase) Room.databaseBuilder(context, MigrationDatabase.class, "favs").build();
          DoubleCheck.reentrantCheck(migrationDatabase, databaseLocal);
          migrationDatabase = databaseLocal;
        }
      }
    }
    MigrationDatabase database = (MigrationDatabase) databaseLocal;
    MigrationDao dao = database.migrationDao();
    // A null DAO fails here with a NullPointerException carrying this message, before the
    // PrefsHolder is published, instead of failing later at the first query.
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    instance.migrationDao = dao;
    return instance;
  }

  /**
   * Returns the TrackerIdPrefs singleton, backed by the shared "Quatetra" preferences.
   */
  public final TrackerIdPrefs getInternalTrackerRepository() {
    Object local = internalTrackerRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = internalTrackerRepository;
        if (local instanceof MemoizedSentinel) {
          TrackerIdPrefs instance = new TrackerIdPrefs();
          local = instance;
          instance.sharedPreferences = getQuatetraPrefs();
          DoubleCheck.reentrantCheck(internalTrackerRepository, local);
          internalTrackerRepository = local;
        }
      }
    }
    return (TrackerIdPrefs) local;
  }

  /**
   * Only the three InternalTracker use cases use this service. Its Retrofit comes from
   * networkModule, not from retrofitModule like the other three.
   */
  public final InternalTrackerService getInternalTrackerService() {
    Object local = internalTrackerService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = internalTrackerService;
        if (local instanceof MemoizedSentinel) {
          local = getApiRetrofit().create(InternalTrackerService.class);
          DoubleCheck.reentrantCheck(internalTrackerService, local);
          internalTrackerService = local;
        }
      }
    }
    return (InternalTrackerService) local;
  }

  /**
   * Second Retrofit from retrofitModule, given a Gson of its own. Used only for JobSearchService.
   */
  public final Retrofit getJobSearchRetrofit() {
    Object local = jobSearchRetrofit;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = jobSearchRetrofit;
        if (local instanceof MemoizedSentinel) {
          local = retrofitModule.provideJobSearchRetrofit(retrofitModule.provideGson());
          DoubleCheck.reentrantCheck(jobSearchRetrofit, local);
          jobSearchRetrofit = local;
        }
      }
    }
    return (Retrofit) local;
  }

  /**
   * Needs the application Context as well as Gson. Used only for InternalTrackerService.
   */
  public final Retrofit getApiRetrofit() {
    Object local = apiRetrofit;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = apiRetrofit;
        if (local instanceof MemoizedSentinel) {
          local = networkModule.provideApiRetrofit(CoroutineUtils.provideContext(applicationModule),
              retrofitModule.provideGson());
          DoubleCheck.reentrantCheck(apiRetrofit, local);
          apiRetrofit = local;
        }
      }
    }
    return (Retrofit) local;
  }

  /**
   * Cached once and reused for two services, so MobileService and SubscribeSearchService share one
   * Retrofit.
   */
  public final Retrofit getDefaultRetrofit() {
    Object local = defaultRetrofit;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = defaultRetrofit;
        if (local instanceof MemoizedSentinel) {
          // Built from retrofitModule alone. Unlike the other three, it is given no Gson.
          // MobileService and SubscribeSearchService come from here.
          local = retrofitModule.provideDefaultRetrofit();
          DoubleCheck.reentrantCheck(defaultRetrofit, local);
          defaultRetrofit = local;
        }
      }
    }
    return (Retrofit) local;
  }

  @Override
  public void injectApplication(JobApplication arg0) {
  }

  /**
   * Service-scope component. It keeps no state of its own and only hands the service two
   * application-wide prefs wrappers.
   */
  public final class MessagingServiceComponent extends ServiceComponentBase {
    public MessagingServiceComponent(Service service) {
    }

    @Override
    public void injectMessagingService(MessagingService arg0) {
      // Both wrappers are the same objects that view models receive and sit on the one shared
      // preferences file, so values the service writes through them can be read there as well.
      arg0.utilitiesRepository = AppComponent.getPrefsStore(AppComponent.this);
      arg0.personalRepository = AppComponent.getSettingsRepository(AppComponent.this);
    }
  }

  /**
   * Builder used once per service. service(...) throws NullPointerException on null, and build()
   * throws IllegalStateException if service was never set.
   */
  public final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public Service service;

    public ServiceComponentBuilder(ModuleHolder moduleHolder) {}

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MessagingServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new MessagingServiceComponent(service);
    }
  }

  /**
   * Component that outlives a single activity instance. It caches only its lifecycle object and
   * makes builders for activity components.
   */
  public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    public volatile Object viewModelLifecycle = new MemoizedSentinel();

    public ActivityRetainedComponentImpl(ModuleHolder moduleHolder) {}

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(null);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Same double-checked pattern as in AppComponent, but the cache is on this retained
      // component. Each retained component therefore gets its own lifecycle object, and two of
      // them never share one.
      Object local = viewModelLifecycle;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = viewModelLifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            DoubleCheck.reentrantCheck(viewModelLifecycle, local);
            viewModelLifecycle = local;
          }
        }
      }
      return (ActivityRetainedLifecycle) local;
    }

    /**
     * Component for view model creation. It holds one lazily created SwitchingProvider per view
     * model class, while the objects those providers wire in come from AppComponent.
     */
    public final class ViewModelComponentImpl extends ViewModelComponentBase {
      /**
       * Each provider field stays null until getHiltViewModelMap first runs on this component
       * instance, and later calls on the same instance reuse it.
       */
      public volatile Provider<ApplyViewModel> applyViewModelProvider;

      public volatile Provider<DashboardViewModel> dashboardViewModelProvider;

      public volatile Provider<DeletedViewModel> deletedViewModelProvider;

      public volatile Provider<DetailsViewModel> detailsViewModelProvider;

      public volatile Provider<DocumentsViewModel> documentsViewModelProvider;

      public volatile Provider<FavoritesViewModel> favoritesViewModelProvider;

      public volatile Provider<ImprintViewModel> imprintViewModelProvider;

      public volatile Provider<JobAlertEditViewModel> jobAlertEditViewModelProvider;

      public volatile Provider<JobAlertOffersResultViewModel> jobAlertOffersResultViewModelProvider;

      public volatile Provider<ZenbeVexViewModel> zenbeVexViewModelProvider;

      public volatile Provider<MainViewModel> mainViewModelProvider;

      public volatile Provider<MigrationViewModel> migrationViewModelProvider;

      public volatile Provider<OffersCardsViewModel> offersCardsViewModelProvider;

      public volatile Provider<OffersListViewModel> offersListViewModelProvider;

      public volatile Provider<PersonalDataViewModel> personalDataViewModelProvider;

      public volatile Provider<PrivacyViewModel> privacyViewModelProvider;

      public volatile Provider<ProfileViewModel> profileViewModelProvider;

      public volatile Provider<SettingsViewModel> settingsViewModelProvider;

      public volatile Provider<SkillsPopupViewModel> skillsPopupViewModelProvider;

      public volatile Provider<SkillsViewModel> skillsViewModelProvider;

      public volatile Provider<SplashscreenViewModel> splashscreenViewModelProvider;

      public volatile Provider<TrackingViewModel> trackingViewModelProvider;

      public ViewModelComponentImpl(SavedStateHandle savedStateOwner) {}

      // Providers are created on first request and keyed by view model class name.
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // Capacity 22 equals the number of entries put below. Adding a view model needs a provider
        // field, a put here, a case in SwitchingProvider.get() and a name in
        // ActivityComponentImpl.getHiltInternalFactoryFactory().
        MapBuilder mapBuilder = MapBuilder.newMapBuilder(22);
        // Id 0 selects case 0 in SwitchingProvider.get(), which builds ApplyViewModel. The id
        // given here and the key on the following put must name the same class, or a lookup by
        // that name returns the wrong model type.
        Provider<ApplyViewModel> applyProvider = applyViewModelProvider;
        if (applyProvider == null) {
          applyProvider = new SwitchingProvider<>(0);
          applyViewModelProvider = applyProvider;
        }
        // Keys are fully qualified class names. They must match the strings in
        // ActivityComponentImpl.getHiltInternalFactoryFactory() character for character.
        mapBuilder.put("com.quatetra.core.ui.apply.ApplyViewModel", applyProvider);
        // Id 1 pairs with the DashboardViewModel key, in the same order as the cases in
        // SwitchingProvider.get().
        Provider<DashboardViewModel> dashboardProvider = dashboardViewModelProvider;
        if (dashboardProvider == null) {
          dashboardProvider = new SwitchingProvider<>(1);
          dashboardViewModelProvider = dashboardProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.dashboard.DashboardViewModel", dashboardProvider);
        Provider<DeletedViewModel> deletedProvider = deletedViewModelProvider;
        if (deletedProvider == null) {
          deletedProvider = new SwitchingProvider<>(2);
          deletedViewModelProvider = deletedProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.savedlist.DeletedViewModel", deletedProvider);
        Provider<DetailsViewModel> detailsProvider = detailsViewModelProvider;
        if (detailsProvider == null) {
          detailsProvider = new SwitchingProvider<>(3);
          detailsViewModelProvider = detailsProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.details.DetailsViewModel", detailsProvider);
        Provider<DocumentsViewModel> documentsProvider = documentsViewModelProvider;
        if (documentsProvider == null) {
          documentsProvider = new SwitchingProvider<>(4);
          documentsViewModelProvider = documentsProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.documents.DocumentsViewModel", documentsProvider);
        Provider<FavoritesViewModel> favoritesProvider = favoritesViewModelProvider;
        if (favoritesProvider == null) {
          favoritesProvider = new SwitchingProvider<>(5);
          favoritesViewModelProvider = favoritesProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.savedlist.FavoritesViewModel", favoritesProvider);
        Provider<ImprintViewModel> imprintProvider = imprintViewModelProvider;
        if (imprintProvider == null) {
          imprintProvider = new SwitchingProvider<>(6);
          imprintViewModelProvider = imprintProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.settings.imprint.ImprintViewModel", imprintProvider);
        Provider<JobAlertEditViewModel> jobAlertEditProvider = jobAlertEditViewModelProvider;
        if (jobAlertEditProvider == null) {
          jobAlertEditProvider = new SwitchingProvider<>(7);
          jobAlertEditViewModelProvider = jobAlertEditProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.zenbevex.edit.JobAlertEditViewModel", jobAlertEditProvider);
        Provider<JobAlertOffersResultViewModel> jobAlertOffersResultProvider = jobAlertOffersResultViewModelProvider;
        if (jobAlertOffersResultProvider == null) {
          jobAlertOffersResultProvider = new SwitchingProvider<>(8);
          jobAlertOffersResultViewModelProvider = jobAlertOffersResultProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultViewModel", jobAlertOffersResultProvider);
        Provider<ZenbeVexViewModel> zenbeVexProvider = zenbeVexViewModelProvider;
        if (zenbeVexProvider == null) {
          zenbeVexProvider = new SwitchingProvider<>(9);
          zenbeVexViewModelProvider = zenbeVexProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.zenbevex.ZenbeVexViewModel", zenbeVexProvider);
        // Id 10 builds MainViewModel. Ids run 0 to 21 in the same order as the puts, so inserting
        // an entry in the middle means renumbering every later id and case.
        Provider<MainViewModel> mainProvider = mainViewModelProvider;
        if (mainProvider == null) {
          mainProvider = new SwitchingProvider<>(10);
          mainViewModelProvider = mainProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.MainViewModel", mainProvider);
        Provider<MigrationViewModel> migrationProvider = migrationViewModelProvider;
        if (migrationProvider == null) {
          migrationProvider = new SwitchingProvider<>(11);
          migrationViewModelProvider = migrationProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.migration.MigrationViewModel", migrationProvider);
        Provider<OffersCardsViewModel> offersCardsProvider = offersCardsViewModelProvider;
        if (offersCardsProvider == null) {
          offersCardsProvider = new SwitchingProvider<>(12);
          offersCardsViewModelProvider = offersCardsProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.offerscards.OffersCardsViewModel", offersCardsProvider);
        Provider<OffersListViewModel> offersListProvider = offersListViewModelProvider;
        if (offersListProvider == null) {
          offersListProvider = new SwitchingProvider<>(13);
          offersListViewModelProvider = offersListProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.offerslist.OffersListViewModel", offersListProvider);
        Provider<PersonalDataViewModel> personalDataProvider = personalDataViewModelProvider;
        if (personalDataProvider == null) {
          personalDataProvider = new SwitchingProvider<>(14);
          personalDataViewModelProvider = personalDataProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.personaldata.PersonalDataViewModel", personalDataProvider);
        Provider<PrivacyViewModel> privacyProvider = privacyViewModelProvider;
        if (privacyProvider == null) {
          privacyProvider = new SwitchingProvider<>(15);
          privacyViewModelProvider = privacyProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.settings.privacy.PrivacyViewModel", privacyProvider);
        Provider<ProfileViewModel> profileProvider = profileViewModelProvider;
        if (profileProvider == null) {
          profileProvider = new SwitchingProvider<>(16);
          profileViewModelProvider = profileProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.ProfileViewModel", profileProvider);
        Provider<SettingsViewModel> settingsProvider = settingsViewModelProvider;
        if (settingsProvider == null) {
          settingsProvider = new SwitchingProvider<>(17);
          settingsViewModelProvider = settingsProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.settings.SettingsViewModel", settingsProvider);
        Provider<SkillsPopupViewModel> skillsPopupProvider = skillsPopupViewModelProvider;
        if (skillsPopupProvider == null) {
          skillsPopupProvider = new SwitchingProvider<>(18);
          skillsPopupViewModelProvider = skillsPopupProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.dashboard.SkillsPopupViewModel", skillsPopupProvider);
        Provider<SkillsViewModel> skillsProvider = skillsViewModelProvider;
        if (skillsProvider == null) {
          skillsProvider = new SwitchingProvider<>(19);
          skillsViewModelProvider = skillsProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.skills.SkillsViewModel", skillsProvider);
        Provider<SplashscreenViewModel> splashscreenProvider = splashscreenViewModelProvider;
        if (splashscreenProvider == null) {
          splashscreenProvider = new SwitchingProvider<>(20);
          splashscreenViewModelProvider = splashscreenProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.splashscreen.SplashscreenViewModel", splashscreenProvider);
        // Id 21, the last one, so the map ends with exactly 22 entries, matching the capacity
        // passed to newMapBuilder.
        Provider<TrackingViewModel> trackingProvider = trackingViewModelProvider;
        if (trackingProvider == null) {
          trackingProvider = new SwitchingProvider<>(21);
          trackingViewModelProvider = trackingProvider;
        }
        mapBuilder.put("com.quatetra.core.ui.profile.settings.tracking.TrackingViewModel", trackingProvider);
        // Only providers go into the map. Building it creates no view model; each one is built
        // only when its provider's get() is called.
        return mapBuilder.build();
      }

      /**
       * Returns a new use case on each call over the one cached SuggestionService, so view models
       * never share a use case object.
       */
      public final JobSuggestionUseCase getSuggestionUseCase() {
        return new JobSuggestionUseCase(AppComponent.getSuggestionService(AppComponent.this));
      }

      /**
       * Returns a new OffersUseCase over the cached JobSearchService on each call.
       * DashboardViewModel calls it twice, so its horizontal and vertical use cases are two
       * objects over one service.
       */
      public final OffersUseCase getJobSearchUseCase() {
        return new OffersUseCase(AppComponent.getJobSearchService(AppComponent.this));
      }

      /**
       * Returns a GetUserIdUseCase wired to both prefs wrappers and to a RegisterDeviceUseCase
       * over MobileService. The RegisterDeviceUseCase is new on each call; the other three inputs
       * are cached singletons.
       */
      public final GetUserIdUseCase getSavedSearchUseCase() {
        return new GetUserIdUseCase(AppComponent.getSettingsRepository(AppComponent.this),
            AppComponent.getPrefsStore(AppComponent.this),
            new RegisterDeviceUseCase(AppComponent.getMobileService(AppComponent.this)));
      }

      /**
       * The database is cached on AppComponent and locked on its own sentinel, so every
       * OffersRepository returned, a new one on each call, reads and writes the same database. How
       * that database is built is left to databaseModule.
       */
      public final OffersRepository getOffersRepository() {
        AppComponent appComponentImpl = AppComponent.this;
        Object local = appComponentImpl.offersDatabase;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = appComponentImpl.offersDatabase;
            if (local instanceof MemoizedSentinel) {
              local = appComponentImpl.databaseModule.provideOffersDatabase(
                  CoroutineUtils.provideContext(appComponentImpl.applicationModule));
              DoubleCheck.reentrantCheck(appComponentImpl.offersDatabase, local);
              appComponentImpl.offersDatabase = local;
            }
          }
        }
        OffersDatabase database = (OffersDatabase) local;
        OfferDao dao = database.offersDao();
        // A null DAO throws NullPointerException with this message before any repository is
        // created.
        Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        return new OffersRepository(dao);
      }

      /**
       * Same shape as getOffersRepository, but the database is built here with Room under the file
       * name "searches".
       */
      public final SearchRepository getSavedSearchRepository() {
        AppComponent appComponentImpl = AppComponent.this;
        Object local = appComponentImpl.savedSearchDatabase;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = appComponentImpl.savedSearchDatabase;
            if (local instanceof MemoizedSentinel) {
              Context context = CoroutineUtils.provideContext(appComponentImpl.applicationModule);
              // Room opens the "searches" file on first query, so creating the repository does not
              // touch the disk.
              local = (SavedSearchDatabase) Room.databaseBuilder(context, SavedSearchDatabase.class, "searches").build();
              DoubleCheck.reentrantCheck(appComponentImpl.savedSearchDatabase, local);
              appComponentImpl.savedSearchDatabase = local;
            }
          }
        }
        SavedSearchDatabase database = (SavedSearchDatabase) local;
        SavedSearchDao dao = database.savedSearchDao();
        Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        return new SearchRepository(dao);
      }

      /**
       * Returns a new SkillsRepository on each call, over the single "skills" database and the
       * shared "Quatetra" preferences.
       */
      public final SkillsRepository getSkillsRepository() {
        AppComponent appComponentImpl = AppComponent.this;
        Object local = appComponentImpl.skillsDatabase;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = appComponentImpl.skillsDatabase;
            if (local instanceof MemoizedSentinel) {
              Context context = CoroutineUtils.provideContext(appComponentImpl.applicationModule);
              local = (SkillsDatabase) Room.databaseBuilder(context, SkillsDatabase.class, "skills").build();
              DoubleCheck.reentrantCheck(appComponentImpl.skillsDatabase, local);
              appComponentImpl.skillsDatabase = local;
            }
          }
        }
        SkillsDatabase database = (SkillsDatabase) local;
        SkillDao dao = database.skillsDao();
        Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        SkillsRepository instance = new SkillsRepository(dao);
        // Set after construction but before the repository is returned, so no caller ever holds a
        // SkillsRepository without preferences.
        instance.sharedPreferences = AppComponent.this.getQuatetraPrefs();
        return instance;
      }

      /**
       * Returns a new SubscribeSearchUseCase2 on each call over the cached SubscribeSearchService.
       */
      public final SubscribeSearchUseCase2 getSubscribeUseCase() {
        return new SubscribeSearchUseCase2(AppComponent.getSubscribeSearchService(AppComponent.this));
      }

      /**
       * Provider whose get() builds a new view model on every call. viewModelId, from 0 to 21,
       * picks the branch, in the same order as the puts in getHiltViewModelMap.
       */
      public final class SwitchingProvider<T> implements Provider<T> {
        public final int viewModelId;

        public SwitchingProvider(int viewModelId) {
          this.viewModelId = viewModelId;
        }

        /**
         * The cast to T is unchecked: nothing ties an id to its provider's type parameter, so the
         * id passed when the provider is created and the case that builds the model must agree by
         * hand.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (viewModelId) {
            // Each case constructs the model and then assigns its fields. The model is returned
            // only after every field is set, so callers never see a partly wired view model.
            case 0: {
              // provider com.quatetra.core.ui.apply.ApplyViewModel
              Application application = CoroutineUtils.provideApplication(applicationModule);
              ApplyViewModel model = new ApplyViewModel(application);
              model.personalRepository = AppComponent.getSettingsRepository(AppComponent.this);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              // A new SaveFileUseCase per model over the application Context; DocumentsViewModel
              // gets its own separate instance in the same way.
              model.saveFileUseCase = new SaveFileUseCase(CoroutineUtils.provideContext(applicationModule));
              return (T) model;
            }
            case 1: {
              // provider com.quatetra.core.ui.dashboard.DashboardViewModel
              Application application = CoroutineUtils.provideApplication(applicationModule);
              DashboardViewModel model = new DashboardViewModel(application);
              model.personalDataPrefs = AppComponent.getSettingsRepository(AppComponent.this);
              // getSkillsRepository and getSavedSearchRepository return new repositories on each
              // call, but over the cached "skills" and "searches" databases.
              model.skillsRepository = getSkillsRepository();
              model.searchRepository = getSavedSearchRepository();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.internalTracker = AppComponent.getInternalTrackerHelper(AppComponent.this);
              model.getOffersHorizontalUseCase = getJobSearchUseCase();
              // Second call, second OffersUseCase, over the same JobSearchService as the line
              // above.
              model.getOffersVerticalUseCase = getJobSearchUseCase();
              new JobSearchUseCase(AppComponent.getJobSearchService(AppComponent.this));
              // ProfileStrength gets a SkillsRepository of its own, a different object from
              // model.skillsRepository but over the same database and preferences, together with
              // the PersonalDataPrefs singleton the model already holds.
              model.profileStrength = new ProfileStrength(AppComponent.getSettingsRepository(AppComponent.this), getSkillsRepository());
              return (T) model;
            }
            // The repository is passed to the constructor here, unlike most cases, which assign
            // fields after construction. FavoritesViewModel follows the same form.
            case 2: {
              // provider com.quatetra.core.ui.savedlist.DeletedViewModel
              OffersRepository offersRepository = getOffersRepository();
              DeletedViewModel model = new DeletedViewModel(offersRepository);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              return (T) model;
            }
            // Gets one new OffersRepository plus three cached singletons: UtilitiesPrefs, the
            // Tracker and the InternalTracker.
            case 3: {
              // provider com.quatetra.core.ui.details.DetailsViewModel
              DetailsViewModel model = new DetailsViewModel();
              model.offersRepository = getOffersRepository();
              model.utilitiesRepository = AppComponent.getPrefsStore(AppComponent.this);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.internalTracker = AppComponent.getInternalTrackerHelper(AppComponent.this);
              return (T) model;
            }
            case 4: {
              // provider com.quatetra.core.ui.profile.documents.DocumentsViewModel
              Application application = CoroutineUtils.provideApplication(applicationModule);
              DocumentsViewModel model = new DocumentsViewModel(application);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.saveFileUseCase = new SaveFileUseCase(CoroutineUtils.provideContext(applicationModule));
              return (T) model;
            }
            case 5: {
              // provider com.quatetra.core.ui.savedlist.FavoritesViewModel
              OffersRepository offersRepository = getOffersRepository();
              FavoritesViewModel model = new FavoritesViewModel(offersRepository);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              return (T) model;
            }
            // Needs nothing but the Application, passed to the constructor.
            case 6: {
              // provider com.quatetra.core.ui.profile.settings.imprint.ImprintViewModel
              return (T) new ImprintViewModel(CoroutineUtils.provideApplication(applicationModule));
            }
            // Needs only a SearchRepository over the cached "searches" database.
            case 7: {
              // provider com.quatetra.core.ui.zenbevex.edit.JobAlertEditViewModel
              JobAlertEditViewModel model = new JobAlertEditViewModel();
              model.searchRepository = getSavedSearchRepository();
              return (T) model;
            }
            // getUserIdUseCase brings in MobileService through RegisterDeviceUseCase, and offers
            // come through a new OffersSubscribedUseCase over JobSearchService, so this model
            // depends on two different Retrofit instances.
            case 8: {
              // provider com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultViewModel
              JobAlertOffersResultViewModel model = new JobAlertOffersResultViewModel();
              model.offersRepository = getOffersRepository();
              model.searchRepository = getSavedSearchRepository();
              model.getUserIdUseCase = getSavedSearchUseCase();
              model.offersSubscribedUseCase = new OffersSubscribedUseCase(AppComponent.getJobSearchService(AppComponent.this));
              return (T) model;
            }
            // SubscribeSearchUseCase, SubscribeSearchUseCase2 and UnsubscribeSearchUseCase are
            // three new objects over the same SubscribeSearchService, and getOffersUseCase sits on
            // JobSearchService.
            case 9: {
              // provider com.quatetra.core.ui.zenbevex.ZenbeVexViewModel
              ZenbeVexViewModel model = new ZenbeVexViewModel();
              model.searchRepository = getSavedSearchRepository();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.internalTracker = AppComponent.getInternalTrackerHelper(AppComponent.this);
              model.getUserIdUseCase = getSavedSearchUseCase();
              model.subscribeSearchUseCase = new SubscribeSearchUseCase(AppComponent.getSubscribeSearchService(AppComponent.this));
              model.subscribeSearchUseCase2 = getSubscribeUseCase();
              model.unsubscribeSearchUseCase = new UnsubscribeSearchUseCase(AppComponent.getSubscribeSearchService(AppComponent.this));
              model.getOffersUseCase = getJobSearchUseCase();
              return (T) model;
            }
            // Assigning prefsHolder calls getPreferenceBundle, which on its first use creates the
            // "prefs" and "JWApp" files and the "favs" database while holding the preferenceBundle
            // lock.
            case 10: {
              // provider com.quatetra.core.ui.MainViewModel
              MainViewModel model = new MainViewModel();
              model.utilitiesPrefs = AppComponent.getPrefsStore(AppComponent.this);
              getSkillsRepository();
              AppComponent.getSettingsRepository(AppComponent.this);
              model.prefsHolder = AppComponent.getPreferenceBundle(AppComponent.this);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.internalTracker = AppComponent.getInternalTrackerHelper(AppComponent.this);
              return (T) model;
            }
            // Wired with three repositories, the PrefsHolder (as migrationRepository), both prefs
            // wrappers and three use cases. Two of those use cases sit on JobSearchService and one
            // on MobileService.
            case 11: {
              // provider com.quatetra.core.ui.migration.MigrationViewModel
              MigrationViewModel model = new MigrationViewModel();
              model.utilitiesRepository = AppComponent.getPrefsStore(AppComponent.this);
              model.skillsRepository = getSkillsRepository();
              model.searchRepository = getSavedSearchRepository();
              model.personalRepository = AppComponent.getSettingsRepository(AppComponent.this);
              model.offersRepository = getOffersRepository();
              model.migrationRepository = AppComponent.getPreferenceBundle(AppComponent.this);
              model.getOffersUseCase = getJobSearchUseCase();
              model.getOffersDetailsUseCase = new OffersDetailsUseCase(AppComponent.getMobileService(AppComponent.this));
              model.getOfferDataUseCase = new OfferDataUseCase(AppComponent.getJobSearchService(AppComponent.this));
              return (T) model;
            }
            // Gets the same dependencies as OffersListViewModel except UnsubscribeSearchUseCase,
            // which only the list model receives.
            case 12: {
              // provider com.quatetra.core.ui.offerscards.OffersCardsViewModel
              OffersCardsViewModel model = new OffersCardsViewModel();
              model.offersRepository = getOffersRepository();
              model.searchRepository = getSavedSearchRepository();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.internalTracker = AppComponent.getInternalTrackerHelper(AppComponent.this);
              model.getUserIdUseCase = getSavedSearchUseCase();
              model.getOffersUseCase = getJobSearchUseCase();
              model.subscribeSearchUseCase = getSubscribeUseCase();
              return (T) model;
            }
            // subscribeSearchUseCase here is a SubscribeSearchUseCase2 from getSubscribeUseCase,
            // while the unsubscribe use case is built inline; both sit on one
            // SubscribeSearchService.
            case 13: {
              // provider com.quatetra.core.ui.offerslist.OffersListViewModel
              OffersListViewModel model = new OffersListViewModel();
              model.offersRepository = getOffersRepository();
              model.searchRepository = getSavedSearchRepository();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.internalTracker = AppComponent.getInternalTrackerHelper(AppComponent.this);
              model.getUserIdUseCase = getSavedSearchUseCase();
              model.getOffersUseCase = getJobSearchUseCase();
              model.subscribeSearchUseCase = getSubscribeUseCase();
              model.unsubscribeSearchUseCase = new UnsubscribeSearchUseCase(AppComponent.getSubscribeSearchService(AppComponent.this));
              return (T) model;
            }
            // Gets the PersonalDataPrefs singleton, so edits made through it are visible to every
            // other holder of that object.
            case 14: {
              // provider com.quatetra.core.ui.profile.personaldata.PersonalDataViewModel
              PersonalDataViewModel model = new PersonalDataViewModel();
              model.personalRepository = AppComponent.getSettingsRepository(AppComponent.this);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              return (T) model;
            }
            // Has no dependencies; built with its no-argument constructor.
            case 15: {
              // provider com.quatetra.core.ui.profile.settings.privacy.PrivacyViewModel
              return (T) new PrivacyViewModel();
            }
            // The model and its ProfileStrength share one PersonalDataPrefs, but ProfileStrength
            // gets a new SkillsRepository.
            case 16: {
              // provider com.quatetra.core.ui.profile.ProfileViewModel
              ProfileViewModel model = new ProfileViewModel();
              model.personalRepository = AppComponent.getSettingsRepository(AppComponent.this);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.calculateProfileScoreUseCase = new ProfileStrength(AppComponent.getSettingsRepository(AppComponent.this), getSkillsRepository());
              return (T) model;
            }
            // Takes the Application in its constructor and is given only the Tracker afterward.
            case 17: {
              // provider com.quatetra.core.ui.profile.settings.SettingsViewModel
              Application application = CoroutineUtils.provideApplication(applicationModule);
              SettingsViewModel model = new SettingsViewModel(application);
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              return (T) model;
            }
            // Wired the same way as SkillsViewModel in the next case: a new SkillsRepository, a
            // new JobSuggestionUseCase and the shared Tracker.
            case 18: {
              // provider com.quatetra.core.ui.dashboard.SkillsPopupViewModel
              SkillsPopupViewModel model = new SkillsPopupViewModel();
              model.skillsRepository = getSkillsRepository();
              model.getJobsSuggestionUseCase = getSuggestionUseCase();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              return (T) model;
            }
            case 19: {
              // provider com.quatetra.core.ui.profile.skills.SkillsViewModel
              SkillsViewModel model = new SkillsViewModel();
              model.skillsRepository = getSkillsRepository();
              model.getJobsSuggestionUseCase = getSuggestionUseCase();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              return (T) model;
            }
            // Gets both prefs wrappers, a SkillsRepository and a JobSuggestionUseCase, so on a
            // cold start this one request can create the preferences file, the "skills" database
            // and the suggestion Retrofit.
            case 20: {
              // provider com.quatetra.core.ui.splashscreen.SplashscreenViewModel
              Application application = CoroutineUtils.provideApplication(applicationModule);
              SplashscreenViewModel model = new SplashscreenViewModel(application);
              model.utilitiesRepository = AppComponent.getPrefsStore(AppComponent.this);
              model.skillsRepository = getSkillsRepository();
              model.personalRepository = AppComponent.getSettingsRepository(AppComponent.this);
              model.getJobsSuggestionUseCase = getSuggestionUseCase();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              return (T) model;
            }
            // Gets the TrackingPrefs singleton directly. It is the same object the GatedTracker it
            // also receives was built over, so setting changes made here reach that tracker.
            case 21: {
              // provider com.quatetra.core.ui.profile.settings.tracking.TrackingViewModel
              TrackingViewModel model = new TrackingViewModel();
              model.analyticsRepository = AppComponent.this.getAnalyticsRepository();
              model.analytics = AppComponent.getAnalyticsTracker(AppComponent.this);
              model.internalTracker = AppComponent.getInternalTrackerHelper(AppComponent.this);
              return (T) model;
            }
            // Reached only if a provider was created with an id that no case handles; the
            // AssertionError carries that id.
            default: throw new AssertionError(viewModelId);
          }
        }
      }
    }

    /**
     * Builder for ViewModelComponentImpl. savedStateHandle must be called with a non-null handle
     * before build(), or build() throws IllegalStateException. Each build() makes a new component
     * with its own provider cache.
     */
    public final class ViewModelOwnerHolder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      public SavedStateHandle savedStateOwner;

      public ViewModelOwnerHolder(ModuleHolder moduleHolder) {}

      @Override
      public ViewModelOwnerHolder savedStateHandle(SavedStateHandle handle) {
        this.savedStateOwner = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponentImpl build() {
        Preconditions.checkBuilderRequirement(savedStateOwner, SavedStateHandle.class);
        return new ViewModelComponentImpl(savedStateOwner);
      }
    }

    /**
     * Component for one activity. It supplies the view model factory and the builders for fragment
     * components.
     */
    public final class ActivityComponentImpl extends ActivityComponentBase {
      public ActivityComponentImpl(Activity activity) {}

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Application application = CoroutineUtils.provideApplication(applicationModule);
        // Capacity 22 matches the number of names added below.
        ArrayList<String> list = new ArrayList<>(22);
        list.add("com.quatetra.core.ui.apply.ApplyViewModel");
        list.add("com.quatetra.core.ui.dashboard.DashboardViewModel");
        list.add("com.quatetra.core.ui.savedlist.DeletedViewModel");
        list.add("com.quatetra.core.ui.details.DetailsViewModel");
        list.add("com.quatetra.core.ui.profile.documents.DocumentsViewModel");
        list.add("com.quatetra.core.ui.savedlist.FavoritesViewModel");
        list.add("com.quatetra.core.ui.profile.settings.imprint.ImprintViewModel");
        list.add("com.quatetra.core.ui.zenbevex.edit.JobAlertEditViewModel");
        list.add("com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultViewModel");
        list.add("com.quatetra.core.ui.zenbevex.ZenbeVexViewModel");
        list.add("com.quatetra.core.ui.MainViewModel");
        list.add("com.quatetra.core.ui.migration.MigrationViewModel");
        list.add("com.quatetra.core.ui.offerscards.OffersCardsViewModel");
        list.add("com.quatetra.core.ui.offerslist.OffersListViewModel");
        list.add("com.quatetra.core.ui.profile.personaldata.PersonalDataViewModel");
        list.add("com.quatetra.core.ui.profile.settings.privacy.PrivacyViewModel");
        list.add("com.quatetra.core.ui.profile.ProfileViewModel");
        list.add("com.quatetra.core.ui.profile.settings.SettingsViewModel");
        list.add("com.quatetra.core.ui.dashboard.SkillsPopupViewModel");
        list.add("com.quatetra.core.ui.profile.skills.SkillsViewModel");
        list.add("com.quatetra.core.ui.splashscreen.SplashscreenViewModel");
        list.add("com.quatetra.core.ui.profile.settings.tracking.TrackingViewModel");
        // With 22 names, the third branch runs: the names go into a HashSet, where duplicates
        // would collapse, and the result is wrapped as unmodifiable. The first two branches only
        // apply to zero names or one.
        Set<String> viewModelKeys = list.isEmpty() ? Collections.<String>emptySet()
            : list.size() == 1 ? Collections.singleton(list.get(0))
            : Collections.unmodifiableSet(new HashSet<>(list));
        // A new ViewModelOwnerHolder on each call, handed to the factory so it can build
        // ViewModelComponentImpl instances; the factory object itself is also new on each call.
        ViewModelOwnerHolder ownerHolder = new ViewModelOwnerHolder(null);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, viewModelKeys, ownerHolder);
      }

      /**
       * Returns a new builder on each call; a Fragment must be set before build().
       */
      @Override
      public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder(null);
      }

      @Override
      public void injectMainActivity(MainActivity arg0) {
      }

      /**
       * Component for one fragment. The use cases it injects are new on each call, but all of them
       * sit on the one cached SuggestionService.
       */
      public final class FragmentComponentImpl extends FragmentComponentBase {
        public FragmentComponentImpl(Fragment arg0) {}

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Delegates to the enclosing activity component, so a fragment and its activity use the
          // same name set and the same application.
          return ActivityComponentImpl.this.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectLocationFragment(LocationFilterFragment arg0) {
          // LocationFilterFragment gets only the location use case. No view model or other field
          // is set here.
          arg0.getLocationUseCase = getSuggestionBundle();
        }

        @Override
        public void injectSplashscreenFragment(SplashscreenFragment arg0) {
          // Two separate use cases, one for job suggestions and one for locations, both over the
          // same SuggestionService.
          arg0.getJobsSuggestionUseCase = getSuggestionFactory();
          arg0.getLocationUseCase = getSuggestionBundle();
        }

        @Override
        public void injectDashboardFragment(DashboardFragment arg0) {
          // Only the job suggestion use case is injected into the dashboard fragment.
          arg0.jobsSuggestionUseCase = getSuggestionFactory();
        }

        @Override
        public void injectJobAlertEditFragment(JobAlertEditFragment arg0) {
          // Receives the same pair as SplashscreenFragment, each newly created for this fragment.
          arg0.jobsSuggestionUseCase = getSuggestionFactory();
          arg0.locationUseCase = getSuggestionBundle();
        }

        /**
         * Builds the same object as ViewModelComponentImpl.getSuggestionUseCase: a new
         * JobSuggestionUseCase on each call over the cached SuggestionService.
         */
        public final JobSuggestionUseCase getSuggestionFactory() {
          return new JobSuggestionUseCase(AppComponent.getSuggestionService(AppComponent.this));
        }

        /**
         * A new LocationSuggestionUseCase on each call over the same SuggestionService, so job and
         * location suggestions share one service and one Retrofit.
         */
        public final LocationSuggestionUseCase getSuggestionBundle() {
          return new LocationSuggestionUseCase(AppComponent.getSuggestionService(AppComponent.this));
        }

        @Override
        public void injectImprintFragment(ImprintFragment arg0) {
        }

        @Override
        public void injectTrackingFragment(TrackingFragment arg0) {
        }

        @Override
        public void injectSkillsPopupFragment(SkillsPopupFragment arg0) {
        }

        @Override
        public void injectOffersListFragment(OffersListFragment arg0) {
        }

        @Override
        public void injectFavoritesFragment(FavoritesFragment arg0) {
        }

        @Override
        public void injectPrivacyFragment(PrivacyFragment arg0) {
        }

        @Override
        public void injectOffersCardsFragment(OffersCardsFragment arg0) {
        }

        @Override
        public void injectDeletedFragment(DeletedFragment arg0) {
        }

        @Override
        public void injectSkillsFragment(SkillsFragment arg0) {
        }

        @Override
        public void injectDocumentsFragment(DocumentsFragment arg0) {
        }

        @Override
        public void injectPersonalDataFragment(PersonalDataFragment arg0) {
        }

        @Override
        public void injectSettingsFragment(SettingsFragment arg0) {
        }

        @Override
        public void injectApplyFragment(ApplyFragment arg0) {
        }

        @Override
        public void injectProfileFragment(ProfileFragment arg0) {
        }

        @Override
        public void injectMigrationFragment(MigrationFragment arg0) {
        }

        @Override
        public void injectJobAlertOffersResultFragment(JobAlertOffersResultFragment arg0) {
        }

        @Override
        public void injectDetailsFragment(DetailsFragment arg0) {
        }

        @Override
        public void injectZenbeVexFragment(ZenbeVexFragment arg0) {
        }
      }

      /**
       * Builder used once per fragment. fragment(...) throws NullPointerException on null, and
       * build() throws IllegalStateException if no fragment was set.
       */
      public final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        public Fragment fragment;

        public FragmentComponentBuilder(ModuleHolder moduleHolder) {}

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public FragmentComponentImpl build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentComponentImpl(fragment);
        }
      }
    }

    /**
     * Builder used once per activity, with the same null checks. The activity is checked here but
     * not used by the component that build() returns.
     */
    public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      public Activity activity;

      public ActivityComponentBuilder(ModuleHolder moduleHolder) {}

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ActivityComponentImpl build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(activity);
      }
    }
  }

  /**
   * Needs no inputs. Each build() returns a new retained component, whose lifecycle object is
   * created lazily on first request.
   */
  public final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public ActivityRetainedComponentBuilder(ModuleHolder moduleHolder) {}

    @Override
    public ActivityRetainedComponentImpl build() {
      return new ActivityRetainedComponentImpl(null);
    }
  }
}
