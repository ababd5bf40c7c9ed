/*
 * Registers the microservices under their interfaces' simple names, as the host platform asks
 * for them.
 */
package kd.tsc.recru.mservice;

import kd.tsc.recru.mservice.airecruit.AiRecruitKnowledgeDataCallBackServiceImpl;
import kd.tsc.recru.mservice.airecruit.MatchServiceImpl;
import kd.tsc.recru.mservice.api.airecruit.IAiRecruKnowledgeDataCallBackService;
import kd.tsc.recru.mservice.api.airecruit.IMatchService;

public class ServiceFactory {

    /**
     * Returns a new instance of the named service, or null for a name that is not registered.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(String serviceName) {
        if (IAiRecruKnowledgeDataCallBackService.class.getSimpleName().equals(serviceName)) {
            return (T) new AiRecruitKnowledgeDataCallBackServiceImpl();
        }
        if (IMatchService.class.getSimpleName().equals(serviceName)) {
            return (T) new MatchServiceImpl();
        }
        return null;
    }
}
