/*
 * Knowledge rows of standard resumes (recru_stdrsmkbase: stdrsm, label, status).
 */
package kd.tsc.recru.business.domain.resume;

import kd.tsc.recru.business.infra.util.HRBaseServiceHelper;

/**
 * All inherited reads and new rows target recru_stdrsmkbase; the one shared instance holds only
 * that final entity name, so callers can share it.
 */
public class StdRsmKnowledgeMappingService extends HRBaseServiceHelper {

    private static final StdRsmKnowledgeMappingService INSTANCE = new StdRsmKnowledgeMappingService();

    private StdRsmKnowledgeMappingService() {
        super("recru_stdrsmkbase");
    }

    public static StdRsmKnowledgeMappingService getInstance() {
        return INSTANCE;
    }
}
