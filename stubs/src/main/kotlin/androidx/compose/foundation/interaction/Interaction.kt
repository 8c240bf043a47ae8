// Stand-in for Compose Foundation's interaction types (androidx.compose.foundation.interaction):
// only the types that the interaction collectors here match on.
package androidx.compose.foundation.interaction

interface Interaction

interface PressInteraction : Interaction {
    /**
     * Compose's Press also carries the press position; this one has none.
     */
    class Press : PressInteraction
    class Release(val press: Press) : PressInteraction
    class Cancel(val press: Press) : PressInteraction
}

interface HoverInteraction : Interaction {
    class Enter : HoverInteraction
    class Exit(val enter: Enter) : HoverInteraction
}

interface FocusInteraction : Interaction {
    class Focus : FocusInteraction
    class Unfocus(val focus: Focus) : FocusInteraction
}
