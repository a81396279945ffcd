/*
 * Shows an about screen with a fixed version label, the license text read from the licenses.txt
 * asset, and a tappable privacy-policy link. Each is set only when its view exists in the layout.
 * Other code opens the screen through the static launcher.
 */
package com.selvario.client.android.app.eboca.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.selvario.client.android.app.common.background.BackgroundTaskActivity;
import com.selvario.client.android.app.eboca.R;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.io.IOUtils;

public final class InfoActivity extends BackgroundTaskActivity {
   /**
    * Target of the privacy link built in onCreate.
    */
   private static final String policyUrl = "https://policies.example/privacy.html";
   public static final InfoActivity.Launcher launcher;

   static {
      launcher = new InfoActivity.Launcher((DefaultConstructorMarker) null);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_info);
      TextView version = (TextView) this.findViewById(R.id.act_about_version);
      if (version != null) {
         version.setText((CharSequence) "1.0.0");
      }

      TextView licIds = (TextView) this.findViewById(R.id.act_about_licenses);

      // A failed asset read is only logged. The screen still opens, with the license view left as
      // the layout defines it. The inner finally closes the stream after a successful open,
      // whether or not the read succeeds.
      try {
         InputStream is = this.getAssets().open("licenses.txt");

         try {
            String lics = IOUtils.toString(is);
            if (licIds != null) {
               licIds.setText((CharSequence) lics);
            }
         } finally {
            IOUtils.closeQuietly(is);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      TextView policy = (TextView) this.findViewById(R.id.act_about_privacy);
      if (policy != null) {
         // The link is built as HTML, and LinkMovementMethod makes its anchor respond to taps.
         policy.setText((CharSequence) Html.fromHtml("<a href=\"" + policyUrl + "\">" + this.getString(R.string.act_about_privacy)
               + "</a>"));
         policy.setMovementMethod(LinkMovementMethod.getInstance());
      }
   }

   /**
    * Stateless launcher kept in the static field. launch starts InfoActivity from the given
    * context and throws if the context is null.
    */
   public static final class Launcher {
      private Launcher() {
      }

      /**
       * Constructor taking the Kotlin marker, called by the static initializer; the marker is
       * ignored.
       */
      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      public final synchronized void launch(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intent it = new Intent(context, InfoActivity.class);
         context.startActivity(it);
      }
   }
}
