/*
 * Holds the views of an application form: name, email, phone, street, city and message inputs, a
 * document list with an add-document action, the offer name, a message size caption, a send
 * button, and the app bar and toolbar. The constructor only stores the references it is given and
 * looks nothing up.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.quatetra.core.utils.controls.ExtraTextInputEditText;

public final class JobListBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from actionSend.
   */
  public final MaterialButton sendButton;

  public final AppBarLayout appBar;

  /**
   * Filled from applyAddDocument, the ConstraintLayout argument that comes before the add-document
   * caption and icon.
   */
  public final ConstraintLayout addDocumentAction;

  /**
   * A separate ConstraintLayout argument, distinct from both rootView and addDocumentAction.
   */
  public final ConstraintLayout container;

  public final ExtraTextInputEditText cityField;

  public final ExtraTextInputEditText streetField;

  public final ExtraTextInputEditText emailField;

  public final RecyclerView documentsList;

  /**
   * Filled from applyCaptionMessageSize.
   */
  public final TextView messageSizeCaption;

  public final TextView offerNameText;

  public final ExtraTextInputEditText messageField;

  public final ExtraTextInputEditText phoneField;

  public final ExtraTextInputEditText userNameField;

  /**
   * Filled from applyFormContainer.
   */
  public final NestedScrollView scrollContainer;

  public final Toolbar toolbar;

  /**
   * Each parameter is named after its view's id. applyAddDocumentCaption, applyAddDocumentIcon
   * and applyHeader are accepted but not stored. Six arguments share the type
   * ExtraTextInputEditText, so a reordered call still compiles and binds the wrong inputs.
   */
  public JobListBinding(final ConstraintLayout rootView,
      final MaterialButton actionSend, final AppBarLayout appBar,
      final ConstraintLayout applyAddDocument, final TextView applyAddDocumentCaption,
      final ImageView applyAddDocumentIcon, final ExtraTextInputEditText applyAddressCity,
      final ExtraTextInputEditText applyAddressStreet, final TextView applyCaptionMessageSize,
      final RecyclerView applyDocumentsList, final ExtraTextInputEditText applyEmail,
      final NestedScrollView applyFormContainer, final TextView applyHeader,
      final ExtraTextInputEditText applyMessage, final TextView applyOfferName,
      final ExtraTextInputEditText applyPhone, final ExtraTextInputEditText applyUserName,
      final ConstraintLayout container, final Toolbar toolbar) {
    this.rootView = rootView;
    this.sendButton = actionSend;
    this.appBar = appBar;
    this.addDocumentAction = applyAddDocument;
    this.container = container;
    this.cityField = applyAddressCity;
    this.streetField = applyAddressStreet;
    this.emailField = applyEmail;
    this.documentsList = applyDocumentsList;
    this.messageSizeCaption = applyCaptionMessageSize;
    this.offerNameText = applyOfferName;
    this.messageField = applyMessage;
    this.phoneField = applyPhone;
    this.userNameField = applyUserName;
    this.scrollContainer = applyFormContainer;
    this.toolbar = toolbar;
  }

}
