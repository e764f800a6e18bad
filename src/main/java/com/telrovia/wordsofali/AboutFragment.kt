/*
 * Shows the about screen. onCreateView inflates the layout and, when arguments were set by
 * newInstance, puts the "title" string on the host activity's action bar and hides the activity's
 * tab host. It then fills the version label and makes the rate label open a market details link,
 * with a toast when nothing can handle it. The host must be MainActivity, or the casts throw
 * ClassCastException.
 */
package com.telrovia.wordsofali

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.telrovia.wordsofali.free.R

class AboutFragment : Fragment() {
    private var infoVersion: TextView? = null

    private var rateApp: TextView? = null

    private var title: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_about, null)
        // Only fragments built through newInstance carry arguments; without them the action bar
        // title and tab host are left unchanged.
        if (arguments != null) {
            title = arguments!!.getString("title")
            // The !! throws if the activity has no support action bar set.
            val actionBar = (activity as MainActivity).supportActionBar!!
            actionBar.title = title
            val tabBarLayout = (activity as MainActivity).tabHost
            tabBarLayout.visibility = View.GONE
        }

        infoVersion = v.findViewById<View>(R.id.info_version) as TextView
        rateApp = v.findViewById<View>(R.id.rate_app) as TextView

        try {
            infoVersion!!.text = "Version 3.1.0"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listener runs later, on tap, so the fragment may no longer be attached by then.
        rateApp!!.setOnClickListener {
            val uri = Uri.parse("market://details?id=com.telrovia.wordsofali.free")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                // context is null once the fragment is detached, and the toast is then skipped.
                if (context != null) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show()
                }
            }
        }

        return v
    }

    companion object {

        /**
         * Stores the title under "title", the same key onCreateView reads back.
         */
        fun newInstance(title: String): AboutFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = AboutFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
