// Stand-in for the notebook API's cell types.
package org.jetbrains.plugins.notebooks.psi.jupyter.nbformat

enum class JupyterCellType { CODE, MARKDOWN, RAW, VISUALIZATION }
