package com.velvovik.internal.mediation

import com.velvovik.mediation.AdAgent

/** Told of an agent's load result: finished (loaded) or closed (failed). */
interface AgentListener {
    fun onAgentFinished(agent: AdAgent)
    fun onAgentClosed(agent: AdAgent)
}
