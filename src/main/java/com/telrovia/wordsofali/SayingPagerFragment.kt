/*
 * Shows one saying's text in a scrollable, selectable TextView. newInstance sets mContent directly
 * on a new instance. When the system recreates the fragment through the no-argument constructor,
 * onCreate restores mContent from the saved state that onSaveInstanceState wrote under
 * KEY_CONTENT. onCreateView then puts whatever mContent holds into the view.
 */
package com.telrovia.wordsofali

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telrovia.wordsofali.free.R

class SayingPagerFragment : Fragment() {
    /**
     * "???" shows only when the fragment was created neither through newInstance nor from saved
     * state.
     */
    private var mContent: String? = "???"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mContent is a plain field, not a fragment argument, so without this it would be lost
        // when the fragment is recreated.
        if (savedInstanceState != null) {
            mContent = savedInstanceState.getString(KEY_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val result = inflater.inflate(R.layout.saying_body, container, false)

        val text = result.findViewById<View>(R.id.saying) as TextView
        text.text = mContent
        // Lets long text scroll inside the TextView itself.
        text.movementMethod = ScrollingMovementMethod()
        text.setTextIsSelectable(true)

        return result
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CONTENT, mContent)
    }

    companion object {
        /**
         * The class-name prefix keeps this key apart from other keys in the same Bundle.
         */
        private val KEY_CONTENT = "SayingPagerFragment:Content"

        fun newInstance(content: String): SayingPagerFragment {
            val fragment = SayingPagerFragment()
            fragment.mContent = content
            return fragment
        }
    }
}
