/*
 * Lets a SearchParams travel through an Android Parcel by wrapping it and writing its fields one
 * by one. write and read share one layout: an int identity comes first, then, only on an
 * instance's first occurrence, fourteen fields in fixed order, with booleans stored as 1 or 0. The
 * IdentityCollection maps instances to identities. The same object referenced twice is therefore
 * written once and read back as a single instance.
 */
package de.quatetra.jana.network;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

// $$Parcelable class for de.quatetra.jana.network.SearchParams
public class SearchParams$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<SearchParams> {
  private SearchParams searchParams;

  /**
   * Android calls createFromParcel to rebuild the wrapper. Each call starts a fresh
   * IdentityCollection, so identities only match within one parcelled object.
   */
  public static final Parcelable.Creator<SearchParams$$Parcelable> CREATOR
      = new Parcelable.Creator<SearchParams$$Parcelable>() {
    @Override
    public SearchParams$$Parcelable createFromParcel(Parcel parcel) {
      return new SearchParams$$Parcelable(
          SearchParams$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public SearchParams$$Parcelable[] newArray(int size) {
      return new SearchParams$$Parcelable[size];
    }
  };

  public SearchParams$$Parcelable(SearchParams searchParams) {
    this.searchParams = searchParams;
  }

  @Override
  public int describeContents() {
    // 0 declares that the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    SearchParams$$Parcelable.write(searchParams, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(SearchParams searchParams,
      Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // getKey returns -1 for an instance not yet written. A known instance is written as its
    // identity alone, and read resolves that identity to the object it has already built.
    int identity = identityMap.getKey(searchParams);

    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(searchParams));

          // Field order and types here must match read exactly. A field added to SearchParams must
          // be added to both methods at the same position, or later reads shift onto the wrong
          // values.
          parcel.writeString(searchParams.whereId);
          parcel.writeInt(searchParams.fetchNew ? 1 : 0);
          parcel.writeString(searchParams.whatId);
          parcel.writeString(searchParams.globalIds);
          parcel.writeInt(searchParams.sortScore ? 1 : 0);
          parcel.writeString(searchParams.startIndex);
          parcel.writeString(searchParams.what);
          parcel.writeString(searchParams.searchId);
          parcel.writeString(searchParams.skillIds);
          parcel.writeString(searchParams.where);
          parcel.writeString(searchParams.categories);
          parcel.writeString(searchParams.radius);
          parcel.writeString(searchParams.subscribedSearchId);
          parcel.writeString(searchParams.startDate);


    }
  }

  public static SearchParams read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A reserved identity belongs to an instance still being built, so it is reported as a loop
    // rather than returned half-read.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (SearchParams) identityMap.get(identity);
    }
    // reserve a new identity while the instance is being read
    int reservation = identityMap.reserve();
    SearchParams searchParams = new SearchParams();
    identityMap.put(reservation, searchParams);
      
      searchParams.whereId = parcel.readString();
      searchParams.fetchNew = parcel.readInt() == 1;
      searchParams.whatId = parcel.readString();
      searchParams.globalIds = parcel.readString();
      searchParams.sortScore = parcel.readInt() == 1;
      searchParams.startIndex = parcel.readString();
      searchParams.what = parcel.readString();
      searchParams.searchId = parcel.readString();
      searchParams.skillIds = parcel.readString();
      searchParams.where = parcel.readString();
      searchParams.categories = parcel.readString();
      searchParams.radius = parcel.readString();
      searchParams.subscribedSearchId = parcel.readString();
      searchParams.startDate = parcel.readString();

    // The finished object is also stored under the identity read from the parcel, which is the key
    // later back-references carry.
    identityMap.put(identity, searchParams);
    return searchParams;
  }

  @Override
  public SearchParams getParcel() {
    return searchParams;
  }
}
