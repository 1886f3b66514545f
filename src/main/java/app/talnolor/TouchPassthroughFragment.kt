/*
 * Shows a blank view that fills its parent and is tagged tag_pass_touches_through set to true, in
 * place of any content of its own.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.spf.R

class TouchPassthroughFragment : TalnolorDialogFragment()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return View(context).apply {
            setTag(R.id.tag_pass_touches_through, true)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
