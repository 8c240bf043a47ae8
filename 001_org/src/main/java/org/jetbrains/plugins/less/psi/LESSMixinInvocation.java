package org.jetbrains.plugins.less.psi;

/**
 * A mixin call: ".name(args);", "#ns > .name;".
 */
public interface LESSMixinInvocation extends LessElement {
}
