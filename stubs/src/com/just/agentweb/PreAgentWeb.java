// Stand-in for AgentWeb's com.just.agentweb.PreAgentWeb (not served by any registry): the step between
// createAgentWeb() and go(url). The WebView is already set up, so ready() has nothing left to do.
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        return agentWeb.go(url);
    }
}
