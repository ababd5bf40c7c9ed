/*
 * Checks the skill-extraction callbacks against the stub store and app caches. Each payload
 * carries an actionList, and the tests expect only the first endOutput action to count: its
 * skillInfoArr becomes one row per skill, with the output's ids beside it, and the fetcher result
 * also marks that child task in the talent_position_match cache.
 */
package kd.tsc.recru.mservice.airecruit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tsc.recru.mservice.ServiceFactory;
import kd.tsc.recru.mservice.api.airecruit.IMatchService;

class MatchServiceImplTest {

    private final IMatchService service = ServiceFactory.getService("IMatchService");

    @BeforeEach
    void clear() {
        // Both maps are static; clearing them lets the emptiness checks below see only this test's
        // writes.
        BusinessDataServiceHelper.STORE.clear();
        AppCache.CACHES.clear();
    }

    @Test
    void skillFetcherResultCallBackSavesTheFirstEndOutputAndMarksItsChildTask() {
        // The llm action and the second endOutput are both expected to be skipped; skillInfoArr
        // mixes an object and a bare string.
        assertTrue(service.skillFetcherResultCallBack("{'actionList':[{'type':'llm','data':{'output':{'childTaskId':'x'}}},"
                + "{'type':'endOutput','data':{'output':{'mainTaskId':'m1','childTaskId':'c1','occRequirementId':'r1','occupationConceptId':'o1','skillInfoArr':[{'name':'Java'},'SQL']}}},"
                + "{'type':'endOutput','data':{'output':{'childTaskId':'c2','skillInfoArr':[{'name':'Go'}]}}}]}"));
        // Each skill is stored as JSON text, so the string SQL keeps its quotes.
        assertEquals(Arrays.asList("o1|r1|m1|c1|{\"name\":\"Java\"}", "o1|r1|m1|c1|\"SQL\""),
                rows("recru_occreqskill", "occupationconcept,occrequirement,maintask,childtask,skill"));
        IAppCache matchCache = AppCache.get("talent_position_match");
        assertEquals("C", matchCache.get("c1", String.class));
        assertNull(matchCache.get("c2", String.class));
        assertNull(matchCache.get("x", String.class));
    }

    @Test
    void extractSkillsByTalentInfoSavesTheSkillsWithTheTalentAndOrigin() {
        assertTrue(service.extractSkillsByTalentInfo("{'actionList':[{'type':'endOutput','data':{'output':"
                + "{'talentId':'t1','originTable':'recru_resume','originId':'7','skillInfoArr':[{'name':'Excel'},{'name':'Python'}]}}}]}"));
        assertEquals(Arrays.asList("t1|recru_resume|7|{\"name\":\"Excel\"}", "t1|recru_resume|7|{\"name\":\"Python\"}"),
                rows("recru_talentskill", "talent,origintable,originid,skill"));
    }

    @Test
    void anActionListWithoutEndOutputReturnsFalseAndSavesNothing() {
        String paramJson = "{'actionList':[{'type':'llm','data':{'output':{'childTaskId':'c1','talentId':'t1','skillInfoArr':[{'name':'C'}]}}}]}";
        assertFalse(service.skillFetcherResultCallBack(paramJson));
        assertFalse(service.extractSkillsByTalentInfo(paramJson));
        assertTrue(BusinessDataServiceHelper.STORE.isEmpty());
        // AppCache.get creates a cache entry on its first call, so an empty CACHES shows the cache
        // was never even opened.
        assertTrue(AppCache.CACHES.isEmpty());
    }

    private static List<String> rows(String entityName, String fields) {
        // An empty filter array matches every row, since allMatch over no filters is true; fields
        // are joined with | in the order given.
        return Arrays.stream(BusinessDataServiceHelper.load(entityName, fields, new QFilter[0]))
                .map(row -> Arrays.stream(fields.split(",")).map(row::getString).collect(Collectors.joining("|")))
                .collect(Collectors.toList());
    }
}
