/*
 * Drives a two-step sign-in screen. The user first enters a username, which is sent to
 * PendingStatusTask, and the PendingStatusEvent reply reveals the password fields and decides what
 * the login button does next. For a pending account the button submits a new password through
 * ChangePasswordTask, whose PasswordChangedEvent leads straight into doLogin; otherwise it calls
 * doLogin directly. Task results arrive as EventBus events handled on the main thread, so the
 * activity registers in onCreate and unregisters on LoginEvent or in onDestroy. resetToLoginMode
 * and the PendingStatusEvent handler toggle the same view fields and shared fade animations back
 * and forth.
 */
package com.selvario.client.android.app.eboca.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ShareCompat
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selvario.client.android.app.user.tasks.ChangePasswordTask
import com.selvario.client.android.app.user.tasks.ChangePasswordTask.PasswordChangedEvent
import com.selvario.client.android.app.user.tasks.PendingStatusTask
import com.selvario.client.android.app.user.tasks.PendingStatusTask.PendingStatusEvent
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.activity.ConnectionErrors
import com.selvario.client.android.app.common.activity.TaskIds
import com.selvario.client.android.app.common.background.BackgroundTaskActivity
import com.selvario.client.android.app.common.network2.ApiException
import com.selvario.client.android.app.common.requests.LoginTask
import com.selvario.client.android.app.common.requests.LoginTask.LoginEvent
import com.selvario.client.android.app.common.task.BackgroundTask.ErrorHolder
import com.selvario.client.android.app.common.ui.TypeFaceButton
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.lib.imagamesfirebasesupport.registration.PushDeviceRegistrationTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BackgroundTaskActivity() {
    private var usernameInput: EditText? = null
    private var passwordInput: EditText? = null
    private var passwordVerificationInput: EditText? = null
    private var backButtonContainer: LinearLayout? = null
    private var backButton: TypeFaceButton? = null
    private var helpText: TypeFaceTextView? = null
    private var setPassText: TypeFaceTextView? = null
    private var setPassVerificationText: TypeFaceTextView? = null
    private var loginButton: TypeFaceButton? = null
    private var passwordContainer: LinearLayout? = null
    /**
     * Each animation instance is shared by every view it is started on, so all views in one
     * transition fade together; the durations are set in onCreate.
     */
    private val fadeInAnimation = AlphaAnimation(0f, 1f)
    private val fadeOutAnimation = AlphaAnimation(1f, 0f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        fadeInAnimation.duration = 500
        fadeOutAnimation.duration = 500
        usernameInput = findViewById(R.id.username_input) as EditText?
        passwordInput = findViewById(R.id.login_password_input) as EditText?
        passwordVerificationInput = findViewById(R.id.login_password_input_verification) as EditText?
        backButtonContainer = findViewById(R.id.login_back_btn_cnt) as LinearLayout?
        helpText = findViewById(R.id.login_help) as TypeFaceTextView?
        setPassText = findViewById(R.id.login_set_pass_text) as TypeFaceTextView?
        setPassVerificationText = findViewById(R.id.login_set_pass_text_verification) as TypeFaceTextView?
        loginButton = findViewById(R.id.login_btn) as TypeFaceButton?
        loginButton?.setOnClickListener{ sendPasswordSetupRequest() }
        backButton = findViewById(R.id.login_back_btn) as TypeFaceButton?
        backButton?.setOnClickListener{ resetToLoginMode() }

        // Get support mail from Remote Config
        val supportMail = FirebaseRemoteConfig.getInstance().getString("support_mail");

        // If there's no support_mail saved in Remote Config, use string resource
        val actualSupportMail: String = if (!supportMail.equals("")) {
            supportMail
        } else {
            getString(R.string.contact_mail_to)
        }
        // The chooser offers apps that accept the message/rfc822 type, addressed to the mail
        // resolved above.
        helpText?.setOnClickListener {
            ShareCompat.IntentBuilder.from(this@LoginActivity)
                    .setType("message/rfc822")
                    .setText(getString(R.string.contact_mail_text))
                    .setSubject(getString(R.string.contact_mail_subject))
                    .addEmailTo(actualSupportMail)
                    .setChooserTitle(getString(R.string.send_email))
                    .startChooser()
        }
        val mySpannableString = SpannableString(getString(R.string.help))
        // The span runs from 0 to the string's length, so the whole help label is underlined.
        mySpannableString.setSpan(UnderlineSpan(), 0, mySpannableString.length, 0)
        helpText?.text = mySpannableString
        // Pan mode shifts the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Registration lets the @Subscribe handlers below receive events. It is undone when login
        // succeeds or in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Trigger user login through [LoginTask]
     */
    fun doLogin() {
        // The !! assertions rely on onCreate having bound these fields; calling doLogin before
        // that throws NullPointerException.
        val username = usernameInput!!.text.toString()
        val password = passwordInput!!.text.toString()
        // Both fields need at least 3 characters, so a username of "ab" with any password shows
        // the insert-data toast and sends no request.
        if (username.length < 3 || password.length < 3) {
            Toast.makeText(this, R.string.act_login_err_insertdata, Toast.LENGTH_SHORT).show()
        } else {
            LoginTask(this, "logint01", true).execute(username, password)
        }
    }

    /**
     * Check if username is valid and trigger [PendingStatusTask]
     */
    private fun sendPasswordSetupRequest() {
        val username = usernameInput!!.text.toString()
        if (username.length < 3) {
            Toast.makeText(this, R.string.act_login_err_insertdata, Toast.LENGTH_SHORT).show()
        } else {
            PendingStatusTask(this, "logint01").execute(username)
        }
    }

    /**
     * Return from password setup mode to login mode
     */
    private fun resetToLoginMode() {
        // Undoes the PendingStatusEvent layout. It re-enables the username, hides and clears both
        // password fields so their old text is not resubmitted, and points the button back at the
        // username check. The back container becomes INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        usernameInput?.isEnabled = true
        passwordInput?.startAnimation(fadeOutAnimation)
        passwordInput?.visibility = View.GONE
        passwordInput?.setText("")
        passwordVerificationInput?.startAnimation(fadeOutAnimation)
        passwordVerificationInput?.visibility = View.GONE
        passwordVerificationInput?.setText("")
        passwordContainer?.startAnimation(fadeOutAnimation)
        passwordContainer?.visibility = View.GONE
        backButtonContainer?.startAnimation(fadeOutAnimation)
        backButtonContainer?.visibility = View.INVISIBLE
        setPassText?.startAnimation(fadeOutAnimation)
        setPassText?.visibility = View.GONE
        setPassVerificationText?.startAnimation(fadeOutAnimation)
        setPassVerificationText?.visibility = View.GONE
        loginButton?.setOnClickListener{ sendPasswordSetupRequest() }
    }

    /**
     * Validate the new password and submit it through [ChangePasswordTask]
     */
    private fun submitNewPassword() {
        val username = usernameInput!!.text.toString()
        val password = passwordInput!!.text.toString()
        val passwordVerification = passwordVerificationInput!!.text.toString()
        // The checks run in order and stop at the first failure. A 2-character password reports
        // insert-data even if the two fields differ, and "abcd" typed twice passes the match check
        // but fails the 6-character minimum.
        if (username.length < 3 || password.length < 3) {
            Toast.makeText(this, R.string.act_login_err_insertdata, Toast.LENGTH_SHORT).show()
        } else if (password != passwordVerification) {
            Toast.makeText(this, R.string.error_login_err_pass, Toast.LENGTH_SHORT).show()
        } else if (password.length < 6) {
            Toast.makeText(this, R.string.error_password_length, Toast.LENGTH_SHORT).show()
        } else {
            ChangePasswordTask(this, "logint01").execute(username, password)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // A user who has already seen the description goes straight to category selection;
        // otherwise the description screen is shown first.
        if (SelvarioApplication.get(this).isDescriptionSeen) {
            CategorySelectionActivity.start(this, false)
        } else {
            DescriptionActivity.Companion.start(DescriptionActivity.Companion, this, false, 2, null)
        }
        // Unregistering here stops this finishing activity from handling further events before
        // finish runs.
        EventBus.getDefault().unregister(this)

        if (SelvarioApplication.get(this).isNotificationsEnabled) {
            // Push registration is only attempted when notifications are enabled in the
            // application settings.
            PushDeviceRegistrationTask(this, TaskIds.newTaskId("sdtnew2")).execute()
        }

        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PasswordChangedEvent) {
        // The username and the new password are still in the fields, so doLogin signs in with the
        // password just set.
        doLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PendingStatusEvent) {
        // The username is locked so the password is entered for the account that was checked; the
        // back button restores editing.
        usernameInput?.isEnabled = false
        passwordInput?.startAnimation(fadeInAnimation)
        passwordInput?.visibility = View.VISIBLE
        helpText?.startAnimation(fadeInAnimation)
        helpText?.visibility = View.VISIBLE
        backButtonContainer?.startAnimation(fadeInAnimation)
        backButtonContainer?.visibility = View.VISIBLE
        // A pending account gets the verification field and the set-password labels, and its
        // button submits through submitNewPassword; any other account just logs in.
        if (event.isPending()) {
            // Show second fields
            passwordVerificationInput?.startAnimation(fadeInAnimation)
            passwordVerificationInput?.visibility = View.VISIBLE
            setPassVerificationText?.startAnimation(fadeInAnimation)
            setPassVerificationText?.visibility = View.VISIBLE
            passwordContainer?.startAnimation(fadeInAnimation)
            passwordContainer?.visibility = View.VISIBLE
            setPassText?.startAnimation(fadeInAnimation)
            setPassText?.visibility = View.VISIBLE
            loginButton?.setOnClickListener{ submitNewPassword() }
        } else {
            loginButton?.setOnClickListener{ doLogin() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorHolder) {
        val t = event.error
        // A 401 from the API means wrong credentials. The early return keeps the generic toasts
        // below from also showing.
        if (t is ApiException) {
            val statusCode = t.statusCode
            if (statusCode == 401) {
                Toast.makeText(this, R.string.act_login_err_badlogin, Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (ConnectionErrors.isConnectionError(t)) {
            Toast.makeText(this, R.string.error_noconnection, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val MAX_INPUT_LENGTH = 12

        @Synchronized
        fun start(context: Context, clearBackStack: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            // With clearBackStack, CLEAR_TASK plus NEW_TASK starts a fresh task in which this
            // login screen is the only activity; without it, the screen is pushed onto the
            // caller's stack.
            if (clearBackStack) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
