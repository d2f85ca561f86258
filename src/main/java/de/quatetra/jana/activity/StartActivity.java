/*
 * Runs the start screen: it checks connectivity, moves legacy preferences into the app and asks
 * the server whether this app version is still supported. When the version is supported, it syncs
 * saved searches before opening MainActivity. onCreate ends early with a dialog when offline;
 * otherwise migratePreferences runs before the asynchronous version check. A COMPATIBLE answer
 * starts syncSearches on a background task and an INCOMPATIBLE one leads to the store page. Any
 * other answer or a failure ends in a dialog or message that finishes the activity.
 */
package de.quatetra.jana.activity;

import retrofit2.Call;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import de.quatetra.app.R;
import de.quatetra.jana.ApiClient;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.network.ConnectionErrorHandler;
import de.quatetra.jana.network.response.MetaResult;
import de.quatetra.jana.network.response.VersionResult;

import java.io.IOException;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends AppCompatActivity
{
  /**
   * Aligns local saved searches with the server's subscription list off the main thread and then
   * continues to MainActivity.
   */
  private void syncSearches()
  {
    new AsyncTask<Void, Void, String>()
    {
      @Override protected String doInBackground(Void... params)
      {
        String[] markets = getResources().getStringArray(R.array.jobmarkets);
        // Remembered so the job market can be restored after the loop below.
        String selectedMarket = QuatetraApp.getInstance().getJobMarket();

        for (String market : markets)
        {
          QuatetraApp.getInstance().setJobMarket(market);
        }
        // The loop ends on the last market; the sync below runs for the market the user had.
        QuatetraApp.getInstance().setJobMarket(selectedMarket);

        // If the cached result read back below is null, the fetch is tried once more before giving
        // up.
        QuatetraApp.getInstance().setMetaResult(ApiClient.fetchMetaResult());

        // Read before any missing search is loaded, so the deletion pass later only considers
        // searches stored before this sync.
        List<Dsearches> dsearches = QuatetraApp.getInstance().getSearches();

        MetaResult metaResult = QuatetraApp.getInstance().getMetaResult();

        if (metaResult == null)
        {
          metaResult = ApiClient.fetchMetaResult();

          QuatetraApp.getInstance().setMetaResult(metaResult);
        }

        if (metaResult != null)
        {
          boolean reloadMetaResult = false;
          // add new registered searches
          for (MetaResult.SubscribedSearch subscribedSearch : metaResult.getSearches())
          {
            // Server ids are strings parsed as the local record id; a non-numeric id makes
            // parseLong throw.
            Dsearches dsearch = com.orm.SugarRecord.findById(Dsearches.class, Long.parseLong(subscribedSearch.getSearchId()));

            if (dsearch == null)
            {
              // Only searches without a local record are fetched; the flag triggers one metadata
              // reload after all of them, not one per search.
              ApiClient.loadSearch(subscribedSearch.getSearchId());

              reloadMetaResult = true;
            }
          }
          if (reloadMetaResult)
          {
            MetaResult reloadedMetaResult = ApiClient.fetchMetaResult();

            // If the reload returns nothing, the earlier metadata stays in use for the deletion
            // pass.
            if (reloadedMetaResult != null)
            {
              QuatetraApp.getInstance().setMetaResult(reloadedMetaResult);

              metaResult = reloadedMetaResult;
            }
          }
          // delete removed server side saved searches
          for (Dsearches search : dsearches)
          {
            boolean found = false;

            for (MetaResult.SubscribedSearch subscribedSearch : metaResult.getSearches())
            {
              // Ids are compared as decimal strings, so a local id 42 matches a server id "42" but
              // not "042".
              if (subscribedSearch.getSearchId().equals(Long.toString(search.getId())))
              {
                found = true;
                break;
              }
            }
            if (found == false)
            {
              // Local searches that the server no longer lists are deleted.
              com.orm.SugarRecord.delete(search);
            }
          }
        }
        else
        {
          return null;
        }
        return null;
      }

      @Override protected void onPostExecute(String errorMessage)
      {
        // doInBackground returns null on every path, so this branch opens MainActivity; a non-null
        // message would show the error dialog instead.
        if (errorMessage == null)
        {
          // The JOB_ALARM flag of the launching intent is forwarded only when it is true.
          boolean alarm = (boolean) getIntent().getBooleanExtra("JOB_ALARM", false);

          Intent intent = new Intent(StartActivity.this, MainActivity.class);

          if (alarm == true)
          {
            intent.putExtra("JOB_ALARM", alarm);
          }

          startActivity(intent);
          // Finishing removes the start screen from the back stack so Back does not return to it.
          finish();
        }
        else
        {
          showErrorDialog(errorMessage);
        }
      }

    }.execute();
  }

  /**
   * Tells the user that an update is needed; OK opens this package's store page through a market
   * URI and closes the activity.
   */
  private void showUpdateRequiredDialog()
  {
    AlertDialog alertDialog = new AlertDialog.Builder(StartActivity.this).create();
    alertDialog.setTitle(getString(R.string.info));
    alertDialog.setMessage(getString(R.string.error_start_update_required));
    alertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener()
    {
      @Override public void onClick(DialogInterface dialog, int which)
      {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationInfo().packageName)));

        finish();
      }
    });

    // The dialog is shown only while the activity is not finishing; show() can still throw if the
    // window is gone, and that exception is ignored.
    if (!isFinishing())
    {
      try
      {
        alertDialog.show();
      }
      catch (Exception ignore)
      {
      }
    }
  }

  /**
   * Moves values from legacy preference files into QuatetraApp and deletes each key after copying,
   * so a second run finds nothing and changes nothing.
   */
  private void migratePreferences()
  {
    // Migrate settings from legacy preference files
    SharedPreferences startPreferences = getSharedPreferences("startscreen_prefs", 0);
    String previousMarket = startPreferences.getString("previousMarket", null);

    if (previousMarket != null)
    {
      // The stored id is converted from dashes to underscores; for example, a-b becomes a_b.
      previousMarket = previousMarket.replace("-", "_");

      QuatetraApp.getInstance().setJobMarket(previousMarket);

      startPreferences.edit().remove("previousMarket").apply();
    }

    String[] locations = getResources().getStringArray(R.array.jobmarkets);

    for (String location : locations)
    {
      // The per-market file name uses the market id with underscores turned into dashes, so market
      // a_b reads the file whose name ends in a-b.
      SharedPreferences quatetraApiPreferences = getSharedPreferences("jobwareapi" + location.replace("_", "-"), 0);

      String userId = quatetraApiPreferences.getString("reg", null);

      if (userId != null)
      {
        // Each stored user id is saved under its market before its key is removed.
        QuatetraApp.getInstance().saveUniqueId(location, userId);

        quatetraApiPreferences.edit().remove("reg").apply();
      }
    }
  }

  /**
   * Shows the given message; OK finishes the activity, so the start screen does not continue after
   * an error.
   */
  protected void showErrorDialog(String errorMessage)
  {
    AlertDialog alertDialog = new AlertDialog.Builder(StartActivity.this).create();
    alertDialog.setTitle(getString(R.string.info));
    alertDialog.setMessage(errorMessage);
    alertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener()
    {
      @Override public void onClick(DialogInterface dialog, int which)
      {
        finish();
      }
    });

    if (!isFinishing())
    {
      try
      {
        alertDialog.show();
      }
      catch (Exception ignore)
      {
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    // Firebase is initialised before anything else in the activity runs.
    FirebaseApp.initializeApp(this);
    super.onCreate(savedInstanceState);
    QuatetraApp.getInstance().trackUiAction("start_screen", true);
    setContentView(R.layout.activity_start);
    // When offline, only the dialog is shown and the method returns, so neither migration nor the
    // version check runs; OK closes the start screen.
    if (ConnectionErrorHandler.isOffline(this))
    {
      AlertDialog alertDialog = new AlertDialog.Builder(this).create();
      alertDialog.setTitle(getString(R.string.info));
      alertDialog.setMessage(getResources().getString(R.string.no_internet_connection));
      alertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          finish();
        }
      });
      alertDialog.show();
      return;
    }

    // Migration runs before the version check, so the job market and user ids are in place by the
    // time syncSearches runs.
    migratePreferences();

    ApiClient.getApi().checkVersion("V_1_1").enqueue(new Callback<VersionResult>()
    {
      @Override public void onResponse(Call<VersionResult> call, Response<VersionResult> response)
      {
        // A successful response is dispatched on its status string; anything other than the two
        // known values counts as an error.
        if (response.isSuccessful())
        {
          String status = response.body().getStatus();

          switch (status)
          {
            case "INCOMPATIBLE":
              showUpdateRequiredDialog();
              break;
            case "COMPATIBLE":
              syncSearches();
              break;
            default:
              showErrorDialog("Es ist ein Fehler aufgetreten.");
              break;
          }
        }
        else
        {
          // The error body is logged before the error dialog appears; reading it can throw
          // IOException, which is logged instead.
          try
          {
            com.orhanobut.logger.Logger.w(response.errorBody().string());
          }
          catch (IOException e)
          {
            com.orhanobut.logger.Logger.e(e, "checkVersion");
          }

          showErrorDialog("Es ist ein Fehler aufgetreten.");
        }
      }

      // Network failures show the connection error and close the start screen immediately.
      @Override public void onFailure(Call<VersionResult> call, Throwable t)
      {
        com.orhanobut.logger.Logger.e(t, "check version failure");

        ConnectionErrorHandler.showConnectionError(StartActivity.this);

        finish();
      }
    });
  }

  @Override protected void onStart()
  {
    super.onStart();
  }

  @Override protected void onStop()
  {
    super.onStop();
  }
}
