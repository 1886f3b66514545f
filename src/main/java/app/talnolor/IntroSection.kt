package app.talnolor

import de.talnolor.spf.R

/** The kids onboarding's first page, which tells what the onboarding sets up. */
class IntroSection(screen: ScreenHolder) : LayoutViewItem(screen, R.layout.haf_view_kidsapp_onboarding_page_intro)
