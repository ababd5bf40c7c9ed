/*
 * Checks the knowledge-data callback service against the in-memory stub store, which is refilled
 * before each test with schemas for repos 1 to 4 (person, occupation, skill, position) and
 * new-status rows in four knowledge entities. The tests fix which entity each repo type touches,
 * which business id it reports, and which inputs do nothing.
 */
package kd.tsc.recru.mservice.airecruit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ServiceHost;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tsc.recru.mservice.ServiceFactory;
import kd.tsc.recru.mservice.api.airecruit.IAiRecruKnowledgeDataCallBackService;

class AiRecruitKnowledgeDataCallBackServiceImplTest {

    private final IAiRecruKnowledgeDataCallBackService service = ServiceFactory.getService("IAiRecruKnowledgeDataCallBackService");

    @BeforeEach
    void saveRows() {
        // STORE is static and save merges by id, so statuses from earlier tests would otherwise
        // carry over.
        BusinessDataServiceHelper.STORE.clear();
        ServiceHost.saveData("{'recru_knowledgeschema':[{'id':1,'type':'person'},{'id':2,'type':'occupation'},{'id':3,'type':'skill'},{'id':4,'type':'position'}],"
                + "'recru_stdrsmkbase':[{'id':11,'stdrsm':{'id':900},'label':'Ann','status':'new'},{'id':12,'stdrsm':{'id':901},'label':'Bob','status':'new'}],"
                + "'recru_occupationkbase':[{'id':21,'occupation':{'source_uri':'occ:nurse'},'label':'Nurse','status':'new'}],"
                + "'recru_skillkbase':[{'id':31,'skill':{'source_uri':'skill:java'},'label':'Java','status':'new'}],"
                + "'recru_positionkbase':[{'id':41,'position':{'id':700},'label':'Developer','status':'new'},{'id':42,'label':'Tester','status':'new'}]}");
    }

    @Test
    void dataStateCallBackWritesTheStatusOntoTheStoreOfTheRepositoryType() {
        for (int repoId = 1; repoId <= 4; repoId++) {
            // Each repo gets the same ids, null and the text '11' included; only rows in that repo
            // type's entity are expected to change, 11 among them.
            service.dataStateCallBack("{'repoId':" + repoId + ",'knoDataIds':[null,'11',21,31,41],'status':'done" + repoId + "'}");
        }
        // Repo 99 has no schema, yet the assert below expects row 42 of recru_positionkbase to
        // change.
        service.dataStateCallBack("{'repoId':99,'knoDataIds':[42],'status':'no schema'}");
        // A blank status is expected to be stored as failed.
        service.dataStateCallBack("{'repoId':1,'knoDataIds':[12],'status':' '}");
        assertEquals("done1", status("recru_stdrsmkbase", 11));
        assertEquals("done2", status("recru_occupationkbase", 21));
        assertEquals("done3", status("recru_skillkbase", 31));
        assertEquals("done4", status("recru_positionkbase", 41));
        assertEquals("no schema", status("recru_positionkbase", 42));
        assertEquals("failed", status("recru_stdrsmkbase", 12));
    }

    @Test
    void searchCallBackGivesFoundRowsThenPlaceholdersWithTheBusinessIdOfEachType() {
        // Found rows come first in store order (11, 12), then one '0' placeholder per unfound id
        // in request order (14, 13); null is dropped. A person's business id is its stdrsm id.
        assertEquals(json("[{'label':'Ann','businessId':'900','id':11},{'label':'Bob','businessId':'901','id':12},"
                + "{'label':'0','businessId':'0','id':14},{'label':'0','businessId':'0','id':13}]"),
                service.searchCallBack("{'repoId':1,'dataIds':[14,12,null,13,11]}"));
        assertEquals(json("[{'label':'Nurse','businessId':'occ:nurse','id':21}]"), service.searchCallBack("{'repoId':2,'dataIds':[21]}"));
        assertEquals(json("[{'label':'Java','businessId':'skill:java','id':31},{'label':'0','businessId':'0','id':32}]"),
                service.searchCallBack("{'repoId':3,'dataIds':[32,31]}"));
        // Row 42 has no position, so its business id is the text null rather than a placeholder.
        assertEquals(json("[{'label':'Developer','businessId':'700','id':41},{'label':'Tester','businessId':'null','id':42}]"),
                service.searchCallBack("{'repoId':4,'dataIds':[42,41]}"));
    }

    @Test
    void callBacksStopOnBlankTextMissingRepoIdNoIdsOrNoRows() {
        for (String callBack : new String[]{" ", "{'knoDataIds':[11],'dataIds':[11],'status':'done'}",
                "{'repoId':0,'knoDataIds':[11],'dataIds':[11],'status':'done'}", "{'repoId':1,'knoDataIds':[],'dataIds':[],'status':'done'}"}) {
            service.dataStateCallBack(callBack);
            assertEquals("", service.searchCallBack(callBack));
        }
        assertEquals("new", status("recru_stdrsmkbase", 11));
        // Unlike above, ids that match no row at all give empty text instead of placeholders.
        assertEquals("", service.searchCallBack("{'repoId':1,'dataIds':[13]}"));
        assertEquals("", service.searchCallBack("{'repoId':4,'dataIds':[null]}"));
        // Id 22 is not in the occupation store, and the store must still hold one row, so no row
        // is created.
        service.dataStateCallBack("{'repoId':2,'knoDataIds':[22],'status':'done'}");
        assertEquals(1, BusinessDataServiceHelper.STORE.get("recru_occupationkbase").size());
        assertEquals("new", status("recru_occupationkbase", 21));
    }

    private static String status(String entityName, long id) {
        return BusinessDataServiceHelper.load(entityName, "status", new QFilter[]{new QFilter("id", "=", id)})[0].getString("status");
    }

    private static String json(String text) {
        // Expected JSON is compared as exact text, so key order (label, businessId, id) matters
        // too.
        return text.replace('\'', '"');
    }
}
