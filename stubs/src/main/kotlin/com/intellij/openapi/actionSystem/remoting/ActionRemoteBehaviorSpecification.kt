// Stand-in for the host IDE's ActionRemoteBehaviorSpecification: markers of where an action runs
// in a remote setup (no effect here).
package com.intellij.openapi.actionSystem.remoting

interface ActionRemoteBehaviorSpecification {
    interface Frontend : ActionRemoteBehaviorSpecification
}
