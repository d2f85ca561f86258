/*
 * Serialises a SearchResult.Job into a Parcel and rebuilds it. The SearchResult wrapper uses it
 * for each list entry, and it can also be used alone through CREATOR. write emits an identity int,
 * then ten string fields plus the JobState as its name. read takes them back in the identical
 * order, so adding or moving a field means changing both methods together. The IdentityCollection
 * passed down lets a job already written in the same pass be sent as its identity only.
 */
package de.quatetra.jana.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import de.quatetra.jana.JobState;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchResult$Job$$Parcelable implements Parcelable, ParcelWrapper<de.quatetra.jana.network.response.SearchResult.Job> {
  private SearchResult.Job job;

  public SearchResult$Job$$Parcelable(de.quatetra.jana.network.response.SearchResult.Job job) {
    this.job = job;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(job, parcel, flags, new IdentityCollection());
  }

  public static void write(de.quatetra.jana.network.response.SearchResult.Job job, Parcel parcel, int flags, IdentityCollection identityCache) {
    // -1 means this job has not been written yet in the current pass.
    int identity = identityCache.getKey(job);
    if (identity != -1) {
       parcel.writeInt(identity);
    } else {
       parcel.writeInt(identityCache.put(job));
      parcel.writeString(job.date);
      parcel.writeString(job.globalJobId);
      parcel.writeString(job.qualities);
      parcel.writeString(job.company);
      parcel.writeString(job.location);
      parcel.writeString(job.id);
      parcel.writeString(job.urlPart);
      // The state travels as its enum name, and a null state is written as a null string.
      parcel.writeString(job.state == null ? null : job.state.name());
      parcel.writeString(job.title);
      parcel.writeString(job.tasks);
      parcel.writeString(job.logoUrl);
    }
  }

  @Override
  public SearchResult.Job getParcel() {
    return job;
  }

  public static final Parcelable.Creator<SearchResult$Job$$Parcelable> CREATOR = new Parcelable.Creator<SearchResult$Job$$Parcelable>() {
    @Override
    public SearchResult$Job$$Parcelable[] newArray(int size) {
      return new SearchResult$Job$$Parcelable[size];
    }

    @Override
    public de.quatetra.jana.network.response.SearchResult$Job$$Parcelable createFromParcel(Parcel parcel) {
      return new SearchResult$Job$$Parcelable(read(parcel, new IdentityCollection()));
    }
  };
  public static SearchResult.Job read(Parcel parcel, IdentityCollection identityCache) {
    int identity = parcel.readInt();
    if (identityCache.containsKey(identity)) {
      if (identityCache.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.quatetra.jana.network.response.SearchResult.Job) identityCache.get(identity);
    }
    // Registering the empty job under a reserved slot before reading its fields lets any
    // back-reference met during the read find it.
    int reservedIdentity = identityCache.reserve();
    de.quatetra.jana.network.response.SearchResult.Job job = new de.quatetra.jana.network.response.SearchResult.Job();
    identityCache.put(reservedIdentity, job);
    job.date = parcel.readString();
    job.globalJobId = parcel.readString();
    job.qualities = parcel.readString();
    job.company = parcel.readString();
    job.location = parcel.readString();
    job.id = parcel.readString();
    job.urlPart = parcel.readString();
    String stateName = parcel.readString();
    // A null name sets state to null, replacing the JobState.NONE default from the field
    // initialiser. An unknown name makes Enum.valueOf throw IllegalArgumentException.
    job.state = stateName == null ? null : Enum.valueOf(JobState.class, stateName);
    job.title = parcel.readString();
    job.tasks = parcel.readString();
    job.logoUrl = parcel.readString();
    // The job is also stored under the identity read from the parcel, so later occurrences of that
    // id return this same job.
    identityCache.put(identity, job);
    return job;
  }
}
