/*
 * Knowledge rows of positions (recru_positionkbase: position, label, status).
 */
package kd.tsc.recru.business.domain.position;

import kd.tsc.recru.business.infra.util.HRBaseServiceHelper;

/**
 * Inherits query, queryById, save and generateEmptyDynamicObject, all bound to
 * recru_positionkbase; the shared instance keeps no state but that final entity name.
 */
public class PositionKnowledgeMappingService extends HRBaseServiceHelper {

    private static final PositionKnowledgeMappingService INSTANCE = new PositionKnowledgeMappingService();

    /**
     * Private, so INSTANCE is the only object.
     */
    private PositionKnowledgeMappingService() {
        super("recru_positionkbase");
    }

    public static PositionKnowledgeMappingService getInstance() {
        return INSTANCE;
    }
}
