/*
 * Lets the user write and send a rating with a comment about another user, who is shown in this
 * screen's header. The start helper puts that user into the application's data store and passes
 * only the returned key in the intent. onCreate takes the user back by that key, and
 * onSaveInstanceState stores the user again under a new key for recreation. The send button runs
 * submitFeedback, which validates the text, the starter sentence and the rating, then runs a send
 * request. onTaskFinished and onTaskFailed match that request's task id to show the outcome, while
 * a counter under the text box tracks its length as the user types.
 */
package com.selvario.client.android.app.common.activities.feedback

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BaseActivity
import com.selvario.client.android.app.common.dialog.MessageDialog
import com.selvario.client.android.app.common.requests.SendUserFeedbackRequest
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.ui.TypeFaceEditText
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.common.util.getProfilePicture
import com.selvario.client.android.app.common.view.Refreshable
import com.selvario.platform.model.UserFeedback

import es.bellalia.citius.hmb.model.ExtendedUser

import org.json.JSONException

class FeedbackCreateActivity : BaseActivity(), AdapterView.OnItemSelectedListener, Refreshable {


  private var user: ExtendedUser? = null
  /**
   * Read from the intent in onCreate; when true, the starter-sentence spinner is shown and its
   * chosen entry is put in front of the sent text.
   */
  private var showStarterSentence = false
  /**
   * Upper bound enforced both by an input filter on the text box and by validateFeedback.
   */
  private val maxTextLength = 4000
  /**
   * Texts shorter than this turn the counter red and fail validation.
   */
  private val minTextLength = 10
  private var selectedStarterSentence = ""

  override fun onNothingSelected(parent: AdapterView<*>?) {
    // nothing
  }

  override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, selectedPosition: Int, id: Long) {
    selectedStarterSentence = parent?.getItemAtPosition(selectedPosition).toString()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_feedback_create)

    setupToolbar(true, true)
    showUpdateMenu(true)

    val app = SelvarioApplication.get(this)
    // Used just below: if the entry for the key is missing or is not an ExtendedUser, onCreate
    // finishes and returns before any listener is set; with no saved state, the intent extras must
    // be present or the !! throws.
    val dataStore = app.dataStore

    // the user is kept in the saved state when the screen is made anew; a new process has lost it
    user = dataStore.take<Any>((savedInstanceState ?: intent.extras!!).getString(EXTRA_CREATE_FEEDBACK)) as? ExtendedUser ?: return finish()

    // Not kept in the saved state; it is read again from the intent on each creation.
    showStarterSentence = intent.getBooleanExtra(EXTRA_SHOW_STARTER_SENTENCE, false)

    findViewById<TypeFaceTextView>(R.id.act_feedback_create_send)!!
        .setOnClickListener { _ ->
          this@FeedbackCreateActivity.submitFeedback()
        }

    // Tapping anywhere in the text container enables the text box and forces the soft keyboard
    // open.
    findViewById<LinearLayout>(R.id.act_feedback_create_text_cnt)!!
        .setOnClickListener { _ ->
          this@FeedbackCreateActivity.showKeyboard()
        }

    // Both of these read views from the layout set above, and loadUserHeader needs user, so they
    // run after user is restored.
    loadUserHeader()
    setupTextLengthCounter()

    val spinner = findViewById<Spinner>(R.id.act_feedback_create_starter_sentence)!!
    // With an adapter, the first entry starts selected and validateFeedback rejects position 0, so
    // the user must pick another entry; a hidden spinner has no adapter, reports no selection (-1)
    // and passes that check.
    if (showStarterSentence) {
      spinner.visibility = View.VISIBLE

      resources.getStringArray(R.array.act_feedback_create_starter_sentence)

      val adapter = ArrayAdapter.createFromResource(this,
          R.array.act_feedback_create_starter_sentence, android.R.layout.simple_spinner_item)

      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
      spinner.adapter = adapter
    } else {
      spinner.visibility = View.GONE
    }


    // The info button opens a MessageDialog with the feedback info layout and the close string.
    findViewById<ImageButton>(R.id.feedback_create_info)!!.setOnClickListener {
      val dialog = MessageDialog(this, null, null, R.layout.fragment_feedback_info_dialog, getString(R.string.commstate_close), null, null)
      dialog.show()
    }
  }

  private fun setupTextLengthCounter() {
    val labelTextLength = findViewById<TypeFaceTextView>(R.id.act_feedback_create_text_length)!!
    val text = findViewById<TypeFaceEditText>(R.id.act_feedback_create_text)!!

    // Caps typed or pasted text at maxTextLength characters.
    text.filters = arrayOf(InputFilter.LengthFilter(maxTextLength))
    text.addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
        // A null sequence counts as length 0, so an empty box is red; for example, 9 characters
        // show red and 10 show black.
        if (cs?.length ?: 0 < minTextLength) {
          labelTextLength.setTextColor(Color.RED)
        } else {
          labelTextLength.setTextColor(Color.BLACK)
        }
        // The label is refilled on every change with the current length and the limit; the same
        // format is applied once after setup, because the watcher only fires on changes.
        labelTextLength.text = String.format(resources.getString(R.string.feedback_create_text_length), cs?.length
            ?: 0, maxTextLength)

      }


      override fun afterTextChanged(arg0: Editable?) {
        // do nothing
      }

      override fun beforeTextChanged(cs: CharSequence?, start: Int,
                                 before: Int, count: Int) {
      }

    })

    // update counter
    labelTextLength.text = String.format(resources.getString(R.string.feedback_create_text_length), text.text.length, maxTextLength)

  }

  /**
   * Enables and focuses the text box, then forces the soft keyboard open through the box's window
   * token.
   */
  private fun showKeyboard() {
    val text = findViewById<TypeFaceEditText>(R.id.act_feedback_create_text)!!
    text.isEnabled = true
    text.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInputFromWindow(text.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
  }

  /**
   * Loads user header info
   */
  private fun loadUserHeader() {
    val profilePicture = user?.getProfilePicture()
    val imgProfilePicture = findViewById<DynamicLoadingImageView>(R.id.act_feedback_create_user_img)
    findViewById<TypeFaceTextView>(R.id.act_feedback_create_user_name)!!.text = user?.completeName
    // A null or empty picture leaves the image unset. Values starting with http (https included)
    // are loaded as given; any other value is resolved to a URL by the app's clients.
    if (profilePicture != null && profilePicture.isNotEmpty()) {
      if (profilePicture.startsWith("http")) {
        imgProfilePicture?.setImageURL(profilePicture)
      } else {
        val app = SelvarioApplication.get(this)
        val url = app.clients.getImageUrl(profilePicture)
        imgProfilePicture?.setImageURL(url)
      }
    }
  }

  /**
   * Valida que el feedback este correctamente construido
   */
  private fun validateFeedback(text: String, rate: Int): Boolean {
    // Every check runs and overwrites toastResponse, so only the last failing check is shown:
    // empty text with rating 0 shows the score message, not the comment message.
    var valid = true
    var toastResponse: String? = null
    // Emptiness uses the trimmed text, but the length checks use the raw text: ten spaces count as
    // empty, while "   hi" is 5 characters and fails as too short.
    if (text.trim().isEmpty()) {
      valid = false
      toastResponse = getString(R.string.feedback_not_created_comment)
    }
    if (text.trim().isNotEmpty() && text.length < minTextLength) {
      valid = false
      toastResponse = String.format(resources.getString(R.string.feedback_text_small), minTextLength)
    }
    if (text.trim().isNotEmpty() && text.length > maxTextLength) {
      valid = false
      toastResponse = String.format(resources.getString(R.string.feedback_text_big), maxTextLength)
    }
    val spinner = findViewById<Spinner>(R.id.act_feedback_create_starter_sentence)!!
    if (spinner.selectedItemPosition == 0) {
      valid = false
      toastResponse = getString(R.string.feedback_not_created_option)
    }
    // Accepted ratings are 1 to 4.
    if (rate <= 0 || rate > 4) {
      valid = false
      toastResponse = getString(R.string.feedback_not_created_score)
    }
    if (toastResponse != null) {
      Toast.makeText(this, toastResponse, Toast.LENGTH_LONG).show()
    }

    return valid
  }

  /**
   * performs feedback creation
   */
  private fun submitFeedback() {
    val textControl = findViewById<TypeFaceEditText>(R.id.act_feedback_create_text)!!
    val completeText = textControl.text.toString()

    val ratingBar = findViewById<ProgressBar>(R.id.act_feedback_create_rating)!!
    // The bar's progress is sent unchanged as the score, so the 1 to 4 range in validateFeedback
    // applies to it directly.
    val value = ratingBar.progress

    val valid = validateFeedback(completeText, value)

    if (valid) {
      val spinner = findViewById<Spinner>(R.id.act_feedback_create_starter_sentence)!!
      // With starter sentences on, the chosen entry and a space come before the typed text; for
      // example, entry "Great" and text "helpful person" become "Great helpful person".
      val text = if (showStarterSentence) spinner.getItemAtPosition(spinner.selectedItemPosition).toString() + " " + completeText else completeText
      val userFeedback = UserFeedback()
      userFeedback.setText(text)
      userFeedback.setEvaluatedUserId(user?.uri)
      userFeedback.setScore(value)

      // onTaskFinished and onTaskFailed recognise this request's outcome by the sendUserFeedback
      // prefix in this id.
      val request = SendUserFeedbackRequest(this, newTaskId("sendUserFeedback"), userFeedback)
        .startTask(this)
      request.execute()
    }
  }

  @Throws(JSONException::class)
  override fun onTaskFinished(taskId: String, result: Any?) {
    super.onTaskFinished(taskId, result)
    // Only the send task is handled here, and its result must be a Boolean.
    if (hasTaskPrefix(taskId, "sendUserFeedback")) {
      // On true the screen closes and a toast confirms; on false it stays open with the typed
      // text, so the user can send again.
      if (result as Boolean) {
        finish()
        Toast.makeText(this, R.string.feedback_created, Toast.LENGTH_SHORT).show()
      } else {
        Toast.makeText(this, R.string.feedback_not_created, Toast.LENGTH_SHORT).show()
      }
    }
  }

  override fun onTaskFailed(taskId: String, error: Throwable?, message: String?) {
    // Requires a non-null error. Connection errors show the no-connection toast for any task;
    // other errors show a toast only for the send task.
    error!!.printStackTrace()
    if (ConnectionErrors.isConnectionError(error)) {
      Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
    } else if (TaskIds.isTaskIdOf(taskId, "sendUserFeedback")) {
      Toast.makeText(this, R.string.error_no_feedback_sent, Toast.LENGTH_SHORT).show()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Stores the user in the data store again and saves the new key, which onCreate reads when the
    // activity is recreated.
    outState.putString(EXTRA_CREATE_FEEDBACK, SelvarioApplication.get(this).dataStore.put(user))
  }

  override fun refresh() {}
  override fun shouldShowProgress(): Boolean {
    return false
  }

  companion object {

    private val EXTRA_CREATE_FEEDBACK = "com.selvario.client.android.app.common.INTENT_CREATE_FEEDBACK"

    private val EXTRA_SHOW_STARTER_SENTENCE = "com.selvario.client.android.app.common.INTENT_CREATE_FEEDBACK_SHOW_STARTER_SENTENCE"

    /**
     * Public accessors for the private extra keys, used by start to build the intent.
     */
    fun getCreateFeedbackKey() = EXTRA_CREATE_FEEDBACK
    fun getStarterSentenceKey() = EXTRA_SHOW_STARTER_SENTENCE

    /**
     * Passes the user as a data store key rather than inside the intent, together with the flag
     * for the starter-sentence spinner.
     */
    fun start(context: Context, user: ExtendedUser, showStarterSentence: Boolean) {
      val intent = Intent(context, FeedbackCreateActivity::class.java)
      intent.putExtra(FeedbackCreateActivity.getCreateFeedbackKey(), SelvarioApplication.get(context).dataStore.put(user))
      intent.putExtra(FeedbackCreateActivity.getStarterSentenceKey(), showStarterSentence)
      context.startActivity(intent)
    }


  }
}
