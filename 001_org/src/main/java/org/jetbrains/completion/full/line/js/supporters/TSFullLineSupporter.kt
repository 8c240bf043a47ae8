package org.jetbrains.completion.full.line.js.supporters

import com.intellij.lang.javascript.DialectOptionHolder
import com.intellij.lang.javascript.TypeScriptFileType

class TSFullLineSupporter : BaseJSDialectFullLineSupporter() {
    /**
     * TSX options, so TypeScript files may also contain JSX.
     */
    override val dialectOptionHolder = DialectOptionHolder.TSX

    // Paths not ending in the TypeScript extension get a trailing "tsx" replaced by it
    override fun customizeFilePath(path: String): String {
        // Example: "a/App.tsx" becomes "a/App.ts", and "a/b.ts" is kept as is; other endings are
        // left unchanged.
        return path.takeIf { path.endsWith(TypeScriptFileType.defaultExtension) }
            ?: path.replace("tsx$".toRegex(), TypeScriptFileType.defaultExtension)
    }
}
