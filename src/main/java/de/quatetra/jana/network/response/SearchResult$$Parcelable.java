/*
 * Flattens a SearchResult into an Android Parcel and rebuilds it, so search results can be passed
 * through Parcelable. write emits an identity int first. For an object not yet seen, it then
 * writes the pager and search fields, the job list (its count, then each job through the Job
 * wrapper) and the remaining strings. read consumes the values in exactly that order. A shared
 * IdentityCollection, created fresh for each top-level writeToParcel or createFromParcel, lets
 * repeated references to one instance travel once and come back as one instance.
 */
package de.quatetra.jana.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchResult$$Parcelable implements Parcelable, ParcelWrapper<de.quatetra.jana.network.response.SearchResult> {
  private SearchResult searchResult;

  public SearchResult$$Parcelable(de.quatetra.jana.network.response.SearchResult searchResult) {
    this.searchResult = searchResult;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(searchResult, parcel, flags, new IdentityCollection());
  }

  public static void write(de.quatetra.jana.network.response.SearchResult searchResult, Parcel parcel, int flags, IdentityCollection identityCache) {
    // getKey returns -1 for an instance not yet written in this pass. Any other value is its
    // earlier identity, so only that int is written and read returns the cached object.
    int identity = identityCache.getKey(searchResult);
    if (identity != -1) {
       parcel.writeInt(identity);
    } else {
       // put registers the instance and returns its new identity, which goes ahead of the fields
       // so read can cache the object under it.
       parcel.writeInt(identityCache.put(searchResult));
      parcel.writeInt(searchResult.pageCount);
      parcel.writeString(searchResult.searchId);
      parcel.writeString(searchResult.basePath);
      // A null list is written as -1 and read back as null. An empty list is written as 0 and read
      // back as an empty ArrayList.
      if (searchResult.jobs == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(searchResult.jobs.size());
        for (de.quatetra.jana.network.response.SearchResult.Job job : searchResult.jobs) {
          // Passing the same identityCache means a Job instance that appears twice in the list is
          // written in full once and then only as its identity.
          de.quatetra.jana.network.response.SearchResult$Job$$Parcelable.write(job, parcel, flags, identityCache);
        }
      }
      parcel.writeInt(searchResult.pageSize);
      parcel.writeString(searchResult.expansionText);
      parcel.writeInt(searchResult.totalCount);
      parcel.writeInt(searchResult.currentPage);
      parcel.writeString(searchResult.initialSearchId);
      parcel.writeString(searchResult.expansionType);
    }
  }

  @Override
  public de.quatetra.jana.network.response.SearchResult getParcel() {
    return searchResult;
  }

  public static final Parcelable.Creator<SearchResult$$Parcelable> CREATOR = new Parcelable.Creator<SearchResult$$Parcelable>() {
    @Override
    public SearchResult$$Parcelable[] newArray(int size) {
      return new SearchResult$$Parcelable[size];
    }

    @Override
    public de.quatetra.jana.network.response.SearchResult$$Parcelable createFromParcel(Parcel parcel) {
      return new SearchResult$$Parcelable(read(parcel, new IdentityCollection()));
    }
  };
  public static de.quatetra.jana.network.response.SearchResult read(Parcel parcel, IdentityCollection identityCache) {
    int identity = parcel.readInt();
    if (identityCache.containsKey(identity)) {
      // An id that is reserved but not yet filled means the object refers back to itself before it
      // was built.
      if (identityCache.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.quatetra.jana.network.response.SearchResult) identityCache.get(identity);
    }
    // The new instance is stored under a reserved slot before any field is read, so nested reads
    // that refer back to it can resolve it.
    int reservedIdentity = identityCache.reserve();
    de.quatetra.jana.network.response.SearchResult searchResult = new de.quatetra.jana.network.response.SearchResult();
    identityCache.put(reservedIdentity, searchResult);
     int size;
     java.util.ArrayList<de.quatetra.jana.network.response.SearchResult.Job> jobList;
     int i;
    searchResult.pageCount = parcel.readInt();
    searchResult.searchId = parcel.readString();
    searchResult.basePath = parcel.readString();
    size = parcel.readInt();
    // Any negative count, not just -1, gives a null list.
    if (size < 0) {
      jobList = null;
    } else {
      jobList = new java.util.ArrayList<de.quatetra.jana.network.response.SearchResult.Job>(size);
      for (i = 0;
       i < size;
      i++) {
        jobList.add(de.quatetra.jana.network.response.SearchResult$Job$$Parcelable.read(parcel, identityCache));
      }
    }
    searchResult.jobs = jobList;
    searchResult.pageSize = parcel.readInt();
    searchResult.expansionText = parcel.readString();
    searchResult.totalCount = parcel.readInt();
    searchResult.currentPage = parcel.readInt();
    searchResult.initialSearchId = parcel.readString();
    searchResult.expansionType = parcel.readString();
    // Registers the result under the identity written in the parcel, so later references to that
    // id return this object.
    identityCache.put(identity, searchResult);
    return searchResult;
  }
}
