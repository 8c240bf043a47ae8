/*
 * JavaScript supporter that sets the shared base's dialect options to JS_WITH_JSX.
 */
package org.jetbrains.completion.full.line.js.supporters

import com.intellij.lang.javascript.DialectOptionHolder

class JSFullLineSupporter : BaseJSDialectFullLineSupporter() {
    override val dialectOptionHolder = DialectOptionHolder.JS_WITH_JSX
}
