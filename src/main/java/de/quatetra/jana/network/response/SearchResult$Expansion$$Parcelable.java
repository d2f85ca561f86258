/*
 * Writes a SearchResult.Expansion enum value into a Parcel as its constant name and turns the name
 * back into the constant. As in the other wrappers, an identity int leads each value. The
 * IdentityCollection passed in lets a value already seen in the same pass be sent as that int
 * alone and returned from the cache on read.
 */
package de.quatetra.jana.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchResult$Expansion$$Parcelable implements Parcelable, ParcelWrapper<de.quatetra.jana.network.response.SearchResult.Expansion> {
  private SearchResult.Expansion expansion;

  public SearchResult$Expansion$$Parcelable(de.quatetra.jana.network.response.SearchResult.Expansion expansion) {
    this.expansion = expansion;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(expansion, parcel, flags, new IdentityCollection());
  }

  public static void write(SearchResult.Expansion expansion, Parcel parcel, int flags, IdentityCollection identityCache) {
    int identity = identityCache.getKey(expansion);
    if (identity != -1) {
       parcel.writeInt(identity);
    } else {
       parcel.writeInt(identityCache.put(expansion));
      // A null value is written as a null string. Renaming a constant changes what is written, and
      // read resolves names only against the current constants.
      parcel.writeString(expansion == null ? null : expansion.name());
    }
  }

  @Override
  public SearchResult.Expansion getParcel() {
    return expansion;
  }

  public static final Parcelable.Creator<SearchResult$Expansion$$Parcelable> CREATOR = new Parcelable.Creator<SearchResult$Expansion$$Parcelable>() {
    @Override
    public SearchResult$Expansion$$Parcelable[] newArray(int size) {
      return new SearchResult$Expansion$$Parcelable[size];
    }

    @Override
    public de.quatetra.jana.network.response.SearchResult$Expansion$$Parcelable createFromParcel(Parcel parcel) {
      return new SearchResult$Expansion$$Parcelable(read(parcel, new IdentityCollection()));
    }
  };
  public static SearchResult.Expansion read(Parcel parcel, IdentityCollection identityCache) {
    int identity = parcel.readInt();
    if (identityCache.containsKey(identity)) {
      if (identityCache.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.quatetra.jana.network.response.SearchResult.Expansion) identityCache.get(identity);
    }
    // No slot is reserved here because an enum has no fields that could refer back to it.
    de.quatetra.jana.network.response.SearchResult.Expansion result;
     String name = parcel.readString();
     if (name == null) {
      result = null;
    } else {
      // Enum.valueOf is case-sensitive and throws IllegalArgumentException when the name matches
      // no constant; for example "NONE" fails because the constant is spelled None.
      result = Enum.valueOf(SearchResult.Expansion.class, name);
    }
    // Null results are cached too, so a repeated identity yields null again.
    identityCache.put(identity, result);
    return result;
  }
}
