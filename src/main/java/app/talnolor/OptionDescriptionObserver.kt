/*
 * Keeps an option button's summary in step with request parameters: each change updates the
 * button's view state, then sets as its summary the text a description provider builds for the
 * group.
 */
package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.options.OptionDescriptionProviderFactory

class OptionDescriptionObserver(
    val uiGroup: OptionUiGroup,
    val owner: OptionUiBuilder<*>,
    val button: ComplexButton,
) : Observer<RequestParams?> {
    override fun onChanged(requestParams: RequestParams?) {
        // Null parameters, or a group set to hide its description, leave the button untouched.
        if (requestParams == null || uiGroup.isHideOptionDescription) {
            return
        }

        OptionUiBuilder.updateViewState(button, uiGroup, requestParams)
        val provider = OptionDescriptionProviderFactory.createDescriptionProvider(
            owner.context,
            uiGroup,
            requestParams,
            de.talnolor.app.MainConfig.instance.shouldShowProductsDescription(requestParams),
        )
        button.setSummaryText(provider.getOptionsDescription())
    }
}
