/*
 * Declares the rendering callbacks a profile screen implements on top of LoadDataView: bot and
 * user message text, and argument-free prompts.
 */
package com.garrino.cdr.presentation.view

interface UserProfileView : LoadDataView{

    fun  renderBirthday()

    fun  renderMessageBot(text : String);

    fun  renderMessageUser(text : String);

    fun  renderNumber();

    fun renderText();

    fun renderDomain();

    fun renderMessageWaitBot()

    fun renderLevel()

    fun renderYesNo()

    fun renderEnd(school : Boolean)

    fun renderStatus()
}
