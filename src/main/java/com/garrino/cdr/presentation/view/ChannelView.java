/*
 * Contract for a screen that loads data and then shows one channel.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.core.ChannelModel;

public interface ChannelView extends LoadDataView {

	void renderChannel(ChannelModel channel);
}
