/*
 * Integration tests that start a Spring Boot context against live Redis and check the framework's
 * support for several named Redis entries, here "main" and "other". Each test writes through the
 * framework's operation wrappers, then reads back with raw StringRedisTemplate beans looked up by
 * generated names, which shows the "bsh-test:" prefix the wrappers add to every key. Other tests
 * cover the registrar used outside Boot, JSON-like storage of Item, the cache service, the
 * cache-aside query helpers and the list-backed queue. All tests share one Redis, so each deletes
 * its keys first and a rerun starts from the same state.
 */
package com.neusoft.bsh.boot.redis;

import static org.assertj.core.api.Assertions.assertThat;

import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.redis.annotation.SelectRedis;
import com.neusoft.bsh.boot.redis.configuration.DynamicRedisRegistrar;
import com.neusoft.bsh.boot.redis.helper.RedisQueryHelper;
import com.neusoft.bsh.boot.redis.helper.RedisQueryListHelper;
import com.neusoft.bsh.boot.redis.model.FrameworkRedisConfigProperties;
import com.neusoft.bsh.boot.redis.operation.RedisHashOperations;
import com.neusoft.bsh.boot.redis.operation.RedisKeyOperations;
import com.neusoft.bsh.boot.redis.operation.RedisListOperations;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;
import com.neusoft.bsh.boot.redis.queue.AbstractRedisQueueConsumer;
import com.neusoft.bsh.boot.redis.queue.RedisQueueProducer;
import com.neusoft.bsh.boot.redis.util.RedisBeanNameCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest(classes = RedisTest.App.class)
class RedisTest {

    /**
     * Round-trip payload for the tests; its stored form contains the quoted field text, and reads
     * rebuild it through the public no-argument constructor and public fields.
     */
    public static class Item {
        public String name;
        public int count;

        public Item() {
        }

        /**
         * Convenience constructor used only by the tests to build expected payloads.
         */
        Item(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    /**
     * Picks the "other" entry by annotation instead of by type; the first test checks it gets
     * exactly the bean registered under the other entry's value-operations name.
     */
    static class OtherRedisHolder {
        @SelectRedis(redisName = "other")
        RedisValueOperations otherValueOperations;
    }

    /**
     * Queue consumer for "test:queue": the overrides give the base class the queue name, element
     * class and list operations, and each Item delivered to process lands in received.
     */
    static class ItemConsumer extends AbstractRedisQueueConsumer<Item> {
        /**
         * Blocking queue so the queue test can wait with a timeout until items arrive instead of
         * sleeping.
         */
        final BlockingQueue<Item> received = new LinkedBlockingQueue<>();
        @Autowired
        RedisListOperations redisListOperations;

        @Override
        protected String getQueueName() {
            // Must match the queue name the producer sends to in queueDeliversMessagesInOrder.
            return "test:queue";
        }

        @Override
        protected void process(Item data) {
            received.add(data);
        }

        @Override
        protected Class<Item> getDataClass() {
            return Item.class;
        }

        @Override
        protected RedisListOperations getRedisListOperations() {
            return redisListOperations;
        }
    }

    /**
     * Registered in a bare context with no auto-configuration, so both fields can only be filled
     * by beans that DynamicRedisRegistrar created there.
     */
    static class RegistrarUser {
        @Autowired
        RedisValueOperations redisValueOperations;
        @Autowired
        StringRedisTemplate stringRedisTemplate;
    }

    /**
     * Minimal Boot configuration: auto-configuration builds the Redis entries from configuration,
     * and Import makes the holder and the consumer beans.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import({OtherRedisHolder.class, ItemConsumer.class})
    static class App {
        // The producer takes list operations by type, which the first test shows resolves to the
        // main entry, the same bean the consumer autowires, so both use one list.
        @Bean
        RedisQueueProducer redisQueueProducer(RedisListOperations redisListOperations) {
            return new RedisQueueProducer(redisListOperations);
        }
    }

    @Autowired
    ApplicationContext context;
    @Autowired
    RedisValueOperations valueOperations;
    @Autowired
    RedisHashOperations hashOperations;
    @Autowired
    RedisListOperations listOperations;
    @Autowired
    RedisKeyOperations keyOperations;
    @Autowired
    CacheService cacheService;
    @Autowired
    OtherRedisHolder otherRedisHolder;
    @Autowired
    RedisQueueProducer producer;
    @Autowired
    ItemConsumer consumer;
    @Autowired
    StringRedisTemplate stringRedisTemplate;

    /**
     * Looks up the raw template for a mode ("readWrite" or "readOnly") and entry name; it adds no
     * prefix, so callers pass the full "bsh-test:" key.
     */
    private StringRedisTemplate template(String mode, String redisName) {
        return context.getBean(RedisBeanNameCreator.getRedisTemplateBeanName(mode, redisName), StringRedisTemplate.class);
    }

    /**
     * Checks that both entries register a read-write connection factory, a read-only template and
     * all six operation beans, that unqualified injection gets the main entry, and that writes
     * through "other" reach only the other database.
     */
    @Test
    void eachEntryHasItsBeansAndTheFirstIsPrimary() {
        for (String name : List.of("main", "other")) {
            assertThat(context.containsBean(RedisBeanNameCreator.getRedisConnectionFactoryBeanName("readWrite", name))).isTrue();
            assertThat(context.containsBean(RedisBeanNameCreator.getRedisTemplateBeanName("readOnly", name))).isTrue();
            for (String bean : List.of(RedisBeanNameCreator.getRedisKeyOperationBeanName(name), RedisBeanNameCreator.getRedisValueOperationBeanName(name),
                    RedisBeanNameCreator.getRedisHashOperationBeanName(name), RedisBeanNameCreator.getRedisListOperationBeanName(name),
                    RedisBeanNameCreator.getRedisSetOperationBeanName(name), RedisBeanNameCreator.getRedisZSetOperationBeanName(name))) {
                assertThat(context.containsBean(bean)).as(bean).isTrue();
            }
        }
        assertThat(valueOperations).isSameAs(context.getBean(RedisBeanNameCreator.getRedisValueOperationBeanName("main")));
        assertThat(otherRedisHolder.otherValueOperations).isSameAs(context.getBean(RedisBeanNameCreator.getRedisValueOperationBeanName("other")));

        // The same key is written on main later in this test, so without this delete a rerun would
        // fail the hasKey check below.
        keyOperations.delete("entry:key");
        otherRedisHolder.otherValueOperations.set("entry:key", "on other");
        // The wrapper stored "entry:key" as "bsh-test:entry:key" on the other entry's read-write
        // template.
        assertThat(template("readWrite", "other").opsForValue().get("bsh-test:entry:key")).isEqualTo("on other");
        assertThat(template("readWrite", "main").hasKey("bsh-test:entry:key")).isFalse();
        // Spring Boot's own template runs on the first entry's connection factory.
        valueOperations.set("entry:key", "on main");
        assertThat(context.getBean("stringRedisTemplate", StringRedisTemplate.class).opsForValue().get("bsh-test:entry:key")).isEqualTo("on main");
        // The autowired StringRedisTemplate is the main entry's read-write template itself, not a
        // separate copy.
        assertThat(stringRedisTemplate).isSameAs(template("readWrite", "main"));
    }

    /**
     * Builds an empty context and refreshes it, then init adds the Redis beans from the Boot
     * context's properties and register adds RegistrarUser; getBean then creates the user and
     * autowires it from the registrar's beans.
     */
    @Test
    void registrarBeansAreInjectedAndWork() {
        try (AnnotationConfigApplicationContext registrarContext = new AnnotationConfigApplicationContext()) {
            registrarContext.refresh();
            new DynamicRedisRegistrar(context.getBean(FrameworkRedisConfigProperties.class), registrarContext).init();
            registrarContext.register(RegistrarUser.class);
            RegistrarUser user = registrarContext.getBean(RegistrarUser.class);
            user.redisValueOperations.set("registrar:key", "registered");
            assertThat(user.stringRedisTemplate.opsForValue().get("bsh-test:registrar:key")).isEqualTo("registered");
            // A plain "redisTemplate" bean is expected as well, and a key that was never written
            // reads as absent.
            assertThat(registrarContext.getBean("redisTemplate", RedisTemplate.class).hasKey("registrar:none")).isFalse();
        }
    }

    /**
     * Expects the other entry to send writes to its master and reads to its read-only (slave)
     * template; in this setup the two hold separate data, so the wrapper's own write is not read
     * back while a value put straight onto the slave is.
     */
    @Test
    void entryWithSlaveReadsThroughIt() {
        StringRedisTemplate slave = template("readOnly", "other");
        // Clears the slave's copy first, otherwise the value set below in a previous run would
        // break the null check.
        slave.delete("bsh-test:slave:key");
        otherRedisHolder.otherValueOperations.set("slave:key", "written to master");
        assertThat(otherRedisHolder.otherValueOperations.get("slave:key", String.class)).isNull();
        slave.opsForValue().set("bsh-test:slave:key", "held by slave");
        assertThat(otherRedisHolder.otherValueOperations.get("slave:key", String.class)).isEqualTo("held by slave");
    }

    @Test
    void valueOperations() {
        // Every key used below starts missing, so setIfAbsent succeeds once, increment goes 0+1 =
        // 1 then 1+5 = 6, and the first ttl sees a new key.
        keyOperations.delete("value:item", "value:list", "value:missing", "value:nx", "value:counter", "value:expire");
        valueOperations.set("value:item", new Item("pen", 2));
        // The stored text of an Item holds its field values, here the quoted "pen".
        assertThat(template("readWrite", "main").opsForValue().get("bsh-test:value:item")).contains("\"pen\"");
        Item item = valueOperations.get("value:item", Item.class);
        assertThat(item.name).isEqualTo("pen");
        assertThat(item.count).isEqualTo(2);

        valueOperations.set("value:list", List.of(new Item("a", 1), new Item("b", 2)), 1, TimeUnit.MINUTES);
        assertThat(valueOperations.getList("value:list", Item.class)).extracting(i -> i.name).containsExactly("a", "b");

        // multiGet keeps the order and duplicates of the requested keys and returns null for the
        // missing one.
        assertThat(valueOperations.multiGet(List.of("value:item", "value:missing", "value:item"), Item.class))
                .extracting(i -> i == null ? null : i.name).containsExactly("pen", null, "pen");

        assertThat(valueOperations.setIfAbsent("value:nx", "first", 1, TimeUnit.MINUTES)).isTrue();
        assertThat(valueOperations.setIfAbsent("value:nx", "second", 1, TimeUnit.MINUTES)).isFalse();
        assertThat(valueOperations.get("value:nx", String.class)).isEqualTo("first");

        assertThat(valueOperations.increment("value:counter")).isEqualTo(1L);
        assertThat(valueOperations.increment("value:counter", 5L)).isEqualTo(6L);

        valueOperations.set("value:expire", new Item("timed", 1));
        // A ttl of -1 means the key exists without expiry; getAndExpire then sets 100 s, and the
        // 90–100 range allows for time passing and rounding down.
        assertThat(keyOperations.ttl("value:expire")).isEqualTo(-1L);
        assertThat(valueOperations.getAndExpire("value:expire", Item.class, 100, TimeUnit.SECONDS).name).isEqualTo("timed");
        assertThat(keyOperations.ttl("value:expire")).isBetween(90L, 100L);
    }

    /**
     * The hash ends with three fields, a, b and the counter hits; asking for 3 random keys, the
     * field count, returns each field once, and String reads of entries give the stored text, "3"
     * for hits.
     */
    @Test
    void hashOperations() {
        keyOperations.delete("hash:key");
        hashOperations.put("hash:key", "a", new Item("a", 1));
        hashOperations.put("hash:key", "b", new Item("b", 2));
        assertThat(hashOperations.get("hash:key", "a", Item.class).count).isEqualTo(1);
        assertThat(hashOperations.entries("hash:key", Item.class)).containsOnlyKeys("a", "b");
        assertThat(hashOperations.increment("hash:key", "hits", 3L)).isEqualTo(3L);

        assertThat(hashOperations.randomKey("hash:key")).isIn("a", "b", "hits");
        Map.Entry<String, String> entry = hashOperations.randomEntry("hash:key", String.class);
        // The value of a random entry read as String must equal the raw template's value for the
        // same field under the prefixed key.
        assertThat(entry.getValue()).isEqualTo(template("readWrite", "main").opsForHash().get("bsh-test:hash:key", entry.getKey()));
        assertThat(hashOperations.randomKeys("hash:key", 3)).containsExactlyInAnyOrder("a", "b", "hits");
        assertThat(hashOperations.randomEntries("hash:key", 3, String.class)).containsEntry("hits", "3").containsOnlyKeys("a", "b", "hits");
        // A missing hash gives null rather than an error.
        assertThat(hashOperations.randomKey("hash:none")).isNull();
    }

    /**
     * leftPush prepends, so the list reads z, a, b over the full range 0..-1; popping both ends
     * leaves only a, so the key still exists and can take an expiry.
     */
    @Test
    void listAndKeyOperations() {
        keyOperations.delete("list:key");
        listOperations.rightPush("list:key", new Item("a", 1));
        listOperations.rightPush("list:key", new Item("b", 2));
        listOperations.leftPush("list:key", new Item("z", 0));
        assertThat(listOperations.range("list:key", 0, -1, Item.class)).extracting(i -> i.name).containsExactly("z", "a", "b");
        assertThat(listOperations.leftPop("list:key", Item.class).name).isEqualTo("z");
        assertThat(listOperations.rightPop("list:key", Item.class).name).isEqualTo("b");

        assertThat(keyOperations.exists("list:key")).isTrue();
        assertThat(keyOperations.expire("list:key", 50, TimeUnit.SECONDS)).isTrue();
        assertThat(keyOperations.ttl("list:key")).isBetween(40L, 50L);
        // Returns the number of keys actually removed: 1, since "list:none" never existed.
        assertThat(keyOperations.delete(List.of("list:key", "list:none"))).isEqualTo(1L);
        assertThat(keyOperations.exists("list:key")).isFalse();
        // A ttl of -2 means the key no longer exists.
        assertThat(keyOperations.ttl("list:key")).isEqualTo(-2L);
    }

    /**
     * The injected CacheService writes to the main entry under the same prefix, and remove accepts
     * both a single key and a list.
     */
    @Test
    void cacheServiceIsTheFirstEntrys() {
        cacheService.remove("cache:key");
        cacheService.set("cache:key", List.of(new Item("c", 3)), 1, TimeUnit.MINUTES);
        assertThat(template("readWrite", "main").hasKey("bsh-test:cache:key")).isTrue();
        assertThat(cacheService.getList("cache:key", Item.class)).extracting(i -> i.count).containsExactly(3);
        assertThat(cacheService.exists("cache:key")).isTrue();
        cacheService.remove(List.of("cache:key"));
        assertThat(cacheService.get("cache:key", Item.class)).isNull();
    }

    /**
     * Checks that each helper calls the database handle only for keys missing from the cache and
     * then stores what it loaded; asked records every database call.
     */
    @Test
    void queryHelpersReadTheDatabaseOnlyForMissingKeys() {
        keyOperations.delete("query:1", "query:2", "query:3", "query:list:1", "query:list:2");
        List<Object> asked = new ArrayList<>();
        RedisQueryHelper.RedisQuerySingleHandle<Integer, Item> single = new RedisQueryHelper.RedisQuerySingleHandle<>() {
            public String buildKey(Integer key) {
                return "query:" + key;
            }

            public Item getDataFromDatabase(Integer key) {
                asked.add(key);
                return new Item("db" + key, key);
            }

            public Class<Item> valueClass() {
                return Item.class;
            }

            public TimeUnit getCacheTimeUnit() {
                return TimeUnit.SECONDS;
            }
        };
        // First call misses, loads Item db1 and caches it; the handle asks for seconds as the
        // cache unit, so the ttl is expected to be between 1 and 10.
        assertThat(RedisQueryHelper.getValue(1, single).name).isEqualTo("db1");
        assertThat(keyOperations.ttl("query:1")).isBetween(1L, 10L);
        // Second call is served from the cache, so asked still holds only 1.
        assertThat(RedisQueryHelper.getValue(1, single).name).isEqualTo("db1");
        assertThat(asked).containsExactly(1);

        RedisQueryHelper.RedisQueryHandle<Item, Integer, Item> batch = new RedisQueryHelper.RedisQueryHandle<>() {
            public String buildKey(Integer key, Object... params) {
                return "query:" + key;
            }

            public List<Item> batchDataFromDatabase(List<Integer> missKeyList, Object... params) {
                asked.add(missKeyList);
                return missKeyList.stream().map(k -> new Item("db" + k, k)).collect(Collectors.toList());
            }

            public Integer getKey(Item data) {
                return data.count;
            }

            public Item getValue(Item data) {
                return data;
            }
        };
        // "query:1" is already cached from the single-key step under the same key form, so the
        // first batch asks the database for [2, 3] only, and the second batch finds all three
        // cached and asks nothing.
        asked.clear();
        assertThat(RedisQueryHelper.batchGetForMap(List.of(1, 2, 3), batch, Item.class)).containsOnlyKeys(1, 2, 3);
        assertThat(RedisQueryHelper.batchGetForMap(List.of(1, 2, 3), batch, Item.class).get(3).name).isEqualTo("db3");
        assertThat(asked).containsExactly(List.of(2, 3));

        // Rows are grouped by getKey and mapped through getValue into one list per key: key 2
        // loads x2 and y2 and becomes ["x2", "y2"].
        RedisQueryListHelper.RedisQueryListHandle<Item, Integer, String> lists = new RedisQueryListHelper.RedisQueryListHandle<>() {
            public String buildKey(Integer key, Object... params) {
                return "query:list:" + key;
            }

            public List<Item> batchDataFromDatabase(List<Integer> missKeyList, Object... params) {
                asked.add(missKeyList);
                return missKeyList.stream().flatMap(k -> java.util.stream.Stream.of(new Item("x" + k, k), new Item("y" + k, k)))
                        .collect(Collectors.toList());
            }

            public Integer getKey(Item data) {
                return data.count;
            }

            public String getValue(Item data) {
                return data.name;
            }
        };
        asked.clear();
        // Seeds key 1's cached list so only key 2 misses; the second call finds both cached,
        // leaving asked as just [2].
        valueOperations.set("query:list:1", List.of("cached"), 1, TimeUnit.MINUTES);
        assertThat(RedisQueryListHelper.batchGetForMap(List.of(1, 2), lists, String.class))
                .containsEntry(1, List.of("cached")).containsEntry(2, List.of("x2", "y2"));
        assertThat(RedisQueryListHelper.batchGetForMap(List.of(1, 2), lists, String.class)).containsEntry(2, List.of("x2", "y2"));
        assertThat(asked).containsExactly(List.of(2));
    }

    /**
     * One send and one batchSend to the same queue must reach the consumer in send order; each
     * poll waits up to 10 s, and a timeout returns null and fails the not-null check.
     */
    @Test
    void queueDeliversMessagesInOrder() throws Exception {
        producer.send("test:queue", new Item("first", 1));
        producer.batchSend("test:queue", new Object[]{new Item("second", 2), new Item("third", 3)});
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Item item = consumer.received.poll(10, TimeUnit.SECONDS);
            assertThat(item).isNotNull();
            names.add(item.name);
        }
        assertThat(names).containsExactly("first", "second", "third");
    }
}
