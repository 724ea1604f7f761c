/*
 * Contract for a view that attaches to a ViewFlow and is told when its selected page changes.
 */
package com.obroria.android.ui.view.viewflow;

public interface FlowIndicator {

	void setViewFlow(ViewFlow view);

	void onPositionChanged(int position, int ofs1, int ofs2, int ofs3);

}
